/*
 * Signs in through the Demo button on a new install and reaches the main screen, passing the
 * welcome screen if it appears. It then opens the sync screen and records the customer and product
 * counts and the customer label. Next it presses full sync and waits for the demo message. Finally
 * it checks that no confirmation dialog showed and that nothing changed on either side.
 */
package br.com.galrifen.forcavendaapp.sincronizacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.WelcomeActivity;
import br.com.galrifen.forcavendaapp.controller.sincronizacao.ListSincronizacao;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import standin.ErpServer;

/** Demonstration mode (a new install, Demo on the login screen): the sync shows the demo message and changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class DemonstracaoTest {

    /**
     * A new ErpServer is built for each test method, since JUnit creates a new instance per test.
     */
    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    @Test
    public void sincronizarEmDemonstracaoMostraAMensagemENaoMudaNada() throws Exception {
        Host.iniciar();
        Host.ate(LoginActivity.class);
        Host.clicar(R.id.btn_demo);
        // After Demo, the app may open either the welcome or the main screen, so the test waits up
        // to 30 s for whichever comes first.
        Host.ate(() -> Host.atual() instanceof WelcomeActivity || Host.atual() instanceof PrincipalActivity, 30000);
        // rodar runs the app for 300 ms and returns the current screen; if that is the welcome
        // screen, the test leaves it with voltar.
        if (Host.rodar(300) instanceof WelcomeActivity) Host.clicar(R.id.voltar);
        Host.ate(PrincipalActivity.class);
        Host.clicar(R.id.btnsicroniza);
        ListSincronizacao tela = Host.ate(ListSincronizacao.class);
        // These counts and the label are taken before the sync, so the later equality checks
        // compare against the state before the sync.
        long clientes = new CustomerDAO(tela).getQtd();
        long produtos = new ProductDAO(tela).getQtd();
        String rotulo = Sincronizar.rotulo(R.id.txtlblClientes);

        Host.clicar(R.id.rb_sycn);
        Host.ateTexto("Modo Demonstração");
        // Runs 2 s more after the message, so any sync work started after it would have time to
        // change the tables before the checks.
        Host.rodar(2000);

        // The screen text is the failure message, so a failing run shows what was on screen.
        assertFalse(Host.tela(), Host.tela().contains("Deseja realmente Sincronizar?"));
        // The demo data must contain customers; otherwise equal counts of zero would prove
        // nothing.
        assertTrue(clientes > 0);
        assertEquals(clientes, new CustomerDAO(tela).getQtd());
        assertEquals(produtos, new ProductDAO(tela).getQtd());
        assertEquals(rotulo, Sincronizar.rotulo(R.id.txtlblClientes));
        // The ErpServer recorded no customers, so nothing was sent.
        assertTrue(servidor.clientes().isEmpty());
    }
}
