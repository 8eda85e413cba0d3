package br.com.galrifen.forcavendaapp.inicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import standin.ErpServer;

/** One login screen at the start; login refused with a wrong password; logout from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    @Test
    public void senhaErradaRecusada() {
        PassosInicio.naTelaDeLogin(servidor);
        Passos.entrar("CARLOS", "0000");
        Host.ateTexto("Senha inválida!");
        Host.rodar(1000);
        assertTrue(Host.tela(), Host.atual() instanceof LoginActivity);
        assertEquals("", ((EditText) Host.atual().findViewById(R.id.edt_senha)).getText().toString());
        assertFalse(new SessionManager(Host.atual()).isLoggedIn());
    }

    /** The app started (permissions granted on the way): one login screen, so leaving it leaves the app. */
    @Test
    public void iniciarAbreUmSoLogin() {
        Activity login = Host.iniciar();
        Host.rodar(2000);
        login.finish();
        Host.rodar(300);
        assertNull(Host.tela(), Host.atual());
    }

    @Test
    public void sairEncerraASessaoEVoltaAoLogin() {
        Passos.principal(servidor);
        assertTrue(new SessionManager(Host.atual()).isLoggedIn());
        PassosInicio.sair();
        Host.ate(LoginActivity.class);
        assertFalse(new SessionManager(Host.atual()).isLoggedIn());
        // A new start stays on the login screen.
        assertTrue(Host.tela(), Host.iniciar() instanceof LoginActivity);
    }
}
