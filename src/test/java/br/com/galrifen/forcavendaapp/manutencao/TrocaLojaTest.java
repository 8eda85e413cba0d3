/*
 * Tests the store switch from the main screen's menu, with the multi-store settings written into
 * the default SharedPreferences before the main screen opens. With multi-store on,
 * BaseDadosActivity asks the server for the stores and lists them; after two confirmations the
 * chosen store's flag becomes true and the others false, the user is logged out and the main
 * screen returns. A stopped server keeps store 1 active. A relay that answers 404 for the
 * BASE_URL2 paths makes that store drop out of the list.
 */
package br.com.galrifen.forcavendaapp.manutencao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.BaseDadosActivity;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.Util;
import standin.ErpServer;

/** Switch store (menu_troloja): multi-store on lists the stores the three paths answer; off shows its alert. */
@RunWith(RobolectricTestRunner.class)
public class TrocaLojaTest {

    /**
     * Started while null and replaced in the finally blocks of the tests that stop it.
     */
    private static ErpServer servidor;

    @Before
    public void iniciar() {
        if (servidor == null) servidor = Passos.servidor(0);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The advanced settings as the user leaves them: multi-store on or off, store 1 active. */
    private static void multiloja(boolean ligada) {
        // commit writes synchronously, so the values are stored before Inicio.principal opens the
        // main screen.
        prefs().edit().putBoolean("config_multiloja", ligada).putBoolean("config_loja1", true)
                .putBoolean("config_loja2", false).putBoolean("config_loja3", false).commit();
    }

    @Test
    public void multilojaDesligadaAvisa() {
        multiloja(false);
        Inicio.principal(servidor);
        Host.menu(R.id.menu_troloja);
        Host.ateTexto("Configuração multiloja do mobile não ativada.");
        assertTrue(Host.atual() instanceof PrincipalActivity);
    }

    @Test
    public void multilojaListaAsTresLojasETrocaParaAEscolhida() {
        multiloja(true);
        Inicio.principal(servidor);
        Host.menu(R.id.menu_troloja);
        Host.ate(BaseDadosActivity.class);
        Host.ateTexto("Consulta realizada com Sucesso!");
        String tela = Host.tela();
        assertTrue(tela, tela.contains("BOA VISTA MATRIZ"));
        assertTrue(tela, tela.contains("BOA VISTA CAMPINAS"));
        assertTrue(tela, tela.contains("LITORAL SANTOS"));

        // linear_con2 is the second store listed: BOA VISTA CAMPINAS here, LITORAL SANTOS when the
        // relay drops Campinas.
        Host.clicar(R.id.linear_con2);
        Host.ateTexto("FILIAL CAMPINAS. Deseja realmente usar essa loja?");
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ateTexto("Troca realizada com Sucesso!");
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ate(PrincipalActivity.class);

        // The chosen store's flag is true and the other two are false.
        assertFalse(prefs().getBoolean("config_loja1", true));
        assertTrue(prefs().getBoolean("config_loja2", false));
        assertFalse(prefs().getBoolean("config_loja3", true));
        assertFalse(new SessionManager(Host.atual()).isLoggedIn());
        // Reloads the advanced settings so BaseUrl() follows the store 2 flag and must equal
        // BASE_URL2.
        Util.setSettingsAdvanceds(Host.atual());
        assertEquals(BaseSERVICE.BASE_URL2, BaseSERVICE.BaseUrl());
    }

    @Test
    public void servidorForaDoArNaoTrocaALoja() {
        multiloja(true);
        Inicio.principal(servidor);
        int porta = servidor.port();
        servidor.stop();
        try {
            Host.menu(R.id.menu_troloja);
            Host.ate(BaseDadosActivity.class);
            // The same message covers an unreachable server and fewer than two stores;
            // acknowledging it returns to the main screen.
            Host.ateTexto("Erro ao Sincronizar ou não possui mais de um loja");
            Host.dialogo(DialogInterface.BUTTON_POSITIVE);
            Host.ate(PrincipalActivity.class);
            // Store 1 stays active and the user stays logged in.
            assertTrue(prefs().getBoolean("config_loja1", false));
            assertTrue(new SessionManager(Host.atual()).isLoggedIn());
        } finally {
            servidor = Passos.servidor(porta);
        }
    }

    /** The stand-in seen through a relay whose store-2 path does not answer (404). */
    private static HttpServer semLoja2() throws Exception {
        HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        relay.createContext("/", troca -> {
            String caminho = troca.getRequestURI().getRawPath();
            byte[] corpo = new byte[0];
            int status = 404;
            // Paths under BASE_URL2 keep status 404 and an empty body; every other path goes to
            // the server with the same raw path.
            if (!caminho.startsWith(BaseSERVICE.BASE_URL2)) {
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + servidor.port() + caminho).openConnection();
                status = c.getResponseCode();
                // Statuses of 400 and up carry their body on getErrorStream, which may be null,
                // leaving the body empty.
                try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                    if (in != null) corpo = in.readAllBytes();
                }
            }
            troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            // A length of -1 tells HttpServer there is no body; otherwise the exact length is sent
            // before the bytes are written.
            troca.sendResponseHeaders(status, corpo.length == 0 ? -1 : corpo.length);
            if (corpo.length > 0) troca.getResponseBody().write(corpo);
            // Closing the exchange ends the response.
            troca.close();
        });
        relay.start();
        return relay;
    }

    @Test
    public void lojaQueNaoRespondeFicaDeForaEAEscolhidaEAAtivada() throws Exception {
        multiloja(true);
        Inicio.principal(servidor);
        // the main screen's own settings sync is over (Inicio): the app now talks to the relay
        HttpServer relay = semLoja2();
        try {
            // Points the app at the relay; only requests made after this line go through it.
            BaseSERVICE.BASE_SERVIDOR = "http://127.0.0.1:" + relay.getAddress().getPort();
            Host.menu(R.id.menu_troloja);
            Host.ate(BaseDadosActivity.class);
            Host.ateTexto("Consulta realizada com Sucesso!");
            String tela = Host.tela();
            assertTrue(tela, tela.contains("BOA VISTA MATRIZ") && tela.contains("LITORAL SANTOS"));
            // The store whose path answers 404 is left out of the list.
            assertFalse(tela, tela.contains("BOA VISTA CAMPINAS"));

            Host.clicar(R.id.linear_con2);
            // With Campinas gone, the second row is LITORAL SANTOS, so choosing it must set the
            // store 3 flag.
            Host.ateTexto("DISTRIBUIDORA LITORAL SANTOS LTDA. Deseja realmente usar essa loja?");
            Host.dialogo(DialogInterface.BUTTON_POSITIVE);
            Host.ateTexto("Troca realizada com Sucesso!");
            Host.dialogo(DialogInterface.BUTTON_POSITIVE);
            Host.ate(PrincipalActivity.class);
        } finally {
            // stop(0) closes the relay at once, even when an assertion above failed.
            relay.stop(0);
        }
        // Checked after the relay stops; the preferences are local and need no server.
        assertFalse(prefs().getBoolean("config_loja2", true));
        assertTrue(prefs().getBoolean("config_loja3", false));
    }
}
