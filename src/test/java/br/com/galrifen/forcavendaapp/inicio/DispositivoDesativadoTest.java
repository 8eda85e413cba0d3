package br.com.galrifen.forcavendaapp.inicio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.dao.SettingsMobileDAO;
import br.com.galrifen.forcavendaapp.dao.UsuarioDAO;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import standin.ErpServer;

/**
 * A device registered on the server but disabled (0987654321): it activates, but the main screen's
 * check closes the app with its message once the configuration comes.
 */
@RunWith(RobolectricTestRunner.class)
public class DispositivoDesativadoTest {

    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    @Test
    public void dispositivoDesativadoFechaOApp() {
        Host.iniciar();
        Passos.preencherConfiguracao(servidor, "0987654321");
        Host.clicar(R.id.btnAtivar);
        Host.ate(LoginActivity.class);
        Host.ate(() -> !new UsuarioDAO(Host.atual()).ConsultarUsuario().isEmpty(), 15000);
        // The users come after the login screen has loaded its list: the app is started again.
        Host.iniciar();
        Passos.entrar("CARLOS", "1234");

        Host.ateTexto("Este aplicativo foi DESATIVADO no Orbis e será fechado!");
        assertFalse(new SettingsMobileDAO(Host.atual()).CadastroEstaAtivado());
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ate(() -> Host.atual() == null, 5000);
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }
}
