/*
 * Checks that opening the main screen pulls the settings from the ErpServer, and that an empty
 * answer brings the error toast instead. The first test only waits for the success toast and then
 * reads one setting back. The second test replaces the ErpServer with an HttpServer on the same
 * port that answers 204 with no body. The @After stops whichever servers the test left running.
 */
package br.com.galrifen.forcavendaapp.sincronizacao;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.dao.SettingsMobileDAO;
import standin.ErpServer;

/** The main screen's own update on opening (sincronizarConfigRest): settings pulled, or the error shown. */
@RunWith(RobolectricTestRunner.class)
public class AtualizacaoPrincipalTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own ErpServer.
     */
    private final ErpServer servidor = Passos.servidor(0);

    /**
     * Only the empty-answer test sets this; elsewhere it stays null, which parar checks.
     */
    private HttpServer falso;

    @After
    public void parar() {
        if (falso != null) falso.stop(0);
        servidor.stop();
    }

    @Test
    public void abrirAPrincipalAtualizaAConfiguracao() {
        PrincipalActivity principal = Passos.principal(servidor);
        Sincronizar.ateToast(principal.getString(R.string.sucess_atualizar_webservice_config));
        // The update counts as applied only if this setting reads back as enabled after the toast.
        assertTrue(new SettingsMobileDAO(principal).VincularClienteTabelaPrecoEstaAtivado());
    }

    @Test
    public void respostaVaziaAoAbrirAPrincipalAvisaErro() throws Exception {
        // ativar runs while the ErpServer is still up, and the swap comes after it, so the empty
        // answer meets only the later requests.
        Passos.ativar(servidor);
        // With a null body, servidorQueResponde sends a length of -1, so the 204 response carries
        // no body at all.
        falso = Sincronizar.servidorQueResponde(servidor, 204, null);
        Activity tela = Host.iniciar();
        // Only the login screen needs the CARLOS/1234 sign-in; any other starting screen goes on
        // directly.
        if (tela instanceof LoginActivity) Passos.entrar("CARLOS", "1234");
        Sincronizar.ateToast(tela.getString(R.string.error_atualizar_webservice_config));
    }
}
