package br.com.galrifen.forcavendaapp;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import standin.ErpServer;

/** Start, device activation and login, from SplashMobile through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    /**
     * Port 0 gets a free port once, then reuses it, since the install keeps its activation
     * address.
     */
    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        // Frees that port for the next test's server.
        servidor.stop();
    }

    @Test
    public void ativaEntraEMostraEmpresaEVendedor() {
        PrincipalActivity principal = Passos.principal(servidor);
        String tela = Host.tela();
        // The screen text is the failure message, showing what was visible.
        assertTrue(tela, tela.contains("11222333000181"));
        assertTrue(tela, tela.contains("2.66.2"));
        assertTrue(tela, tela.contains("CARLOS VENDEDOR"));
    }
}
