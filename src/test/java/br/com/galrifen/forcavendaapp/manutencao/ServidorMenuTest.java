/*
 * Checks the main screen's two server items against an ERP test server kept in a static field and
 * restarted on the same port when a test stops it. dialogo keeps only the part of Host.tela() from
 * the "[diálogo]" marker on, so checks look at dialog text alone. With the server down, menu_war
 * shows nothing and only menu_comunicacao reports the failure.
 */
package br.com.galrifen.forcavendaapp.manutencao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import standin.ErpServer;

/** Server checks of the main screen's menu: menu_war (server version) and menu_comunicacao. */
@RunWith(RobolectricTestRunner.class)
public class ServidorMenuTest {

    private static ErpServer servidor;

    @Before
    public void iniciar() {
        if (servidor == null) servidor = Passos.servidor(0);
        Inicio.principal(servidor);
        ShadowToast.reset();
    }

    /**
     * Returns "" when no dialog is on screen, so contains checks on it then fail.
     */
    private static String dialogo() {
        String t = Host.tela();
        int i = t.indexOf("[diálogo]");
        return i < 0 ? "" : t.substring(i);
    }

    @Test
    public void versaoDoServidorMostrada() {
        Host.menu(R.id.menu_war);
        Host.ate(() -> dialogo().contains("Servidor"), 15000);
        assertTrue(Host.tela(), dialogo().contains("2.66.2"));
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void comunicacaoRodandoComSucesso() {
        Host.menu(R.id.menu_comunicacao);
        Host.ateTexto("Rodando com Sucesso");
    }

    @Test
    public void servidorForaDoArAvisaSoNaComunicacao() {
        // Port kept so the finally block restarts the server at the same address for later
        // methods.
        int porta = servidor.port();
        servidor.stop();
        try {
            Host.menu(R.id.menu_war);
            // A fixed wait, since no text is expected to appear.
            Host.rodar(1000);
            assertFalse(Host.tela(), dialogo().contains("Servidor"));
            assertFalse(Host.tela(), Host.tela().contains("Sem comunicação com o servidor!"));

            Host.menu(R.id.menu_comunicacao);
            Host.ateTexto("Sem comunicação com o servidor!");
            assertFalse(Host.tela(), Host.tela().contains("Rodando com Sucesso"));
        } finally {
            servidor = Passos.servidor(porta);
        }
    }
}
