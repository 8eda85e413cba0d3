/*
 * Uses a data copy with envio_direto_caixa switched to S, made by PassosInicio.dadosAlterados. The
 * test reaches the main screen and confirms the device stored the setting. It then stops the
 * server and restarts the app, expecting a no-connection dialog, the login screen and a closed
 * session. The field starts null and is set back to null once the test stops the server, so @After
 * stops it only when it is still running.
 */
package br.com.galrifen.forcavendaapp.inicio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.dao.SettingsMobileDAO;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import standin.ErpServer;

/**
 * A device that sends straight to the cashier (envio_direto_caixa S): each time the main screen
 * shows, it asks the server for returned orders; with the server out of reach it ends the session.
 */
@RunWith(RobolectricTestRunner.class)
public class CaixaDiretoTest {

    private ErpServer servidor;

    @After
    public void parar() {
        // The property is cleared first, so a failure while stopping cannot leave it set for later
        // tests.
        System.clearProperty("standin.dados");
        if (servidor != null) servidor.stop();
    }

    @Test
    public void semServidorOPedidoRetornadoEncerraASessao() throws IOException {
        // The property must be set before Passos.servidor starts the server, or it would read the
        // unchanged data.
        System.setProperty("standin.dados", PassosInicio.dadosAlterados("dispositivos.json",
                "\"envio_direto_caixa\": \"N\"", "\"envio_direto_caixa\": \"S\"").toString());
        servidor = Passos.servidor(0);
        Passos.principal(servidor);
        assertTrue(new SettingsMobileDAO(Host.atual()).EnviarDiretoCaixaEstaAtivado());

        // Setting the field to null after stopping keeps @After from stopping the server a second
        // time.
        servidor.stop();
        servidor = null;
        // A new start shows the main screen again, whose check for returned orders now cannot
        // reach the server.
        Host.iniciar();
        Host.ateTexto("Não há conexão com o servidor a aplicação será fechada.");
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ate(LoginActivity.class);
        // The session is read through the application context, so the result does not depend on
        // which activity is showing.
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }
}
