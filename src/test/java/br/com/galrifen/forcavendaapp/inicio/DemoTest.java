/*
 * Runs the demonstration mode from the app's start. entrarNaDemo starts the app and, if the login
 * screen shows, taps the demo button when it is visible or logs in as Demo/demo otherwise, then
 * waits for PrincipalActivity. One test checks the loaded demo data and DemoDAO.status, then that
 * both the sync list and Gravar stop at the Modo Demonstração dialog. The other leaves with Sair
 * and checks that users, customers and products are emptied and the demo button shows again.
 */
package br.com.galrifen.forcavendaapp.inicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.config.ConfigActivity;
import br.com.galrifen.forcavendaapp.controller.sincronizacao.ListSincronizacao;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.DemoDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.dao.UsuarioDAO;
import standin.ErpServer;

/** The demonstration, from the login screen of a device never configured. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    /**
     * From the app's start into the demonstration: Usar demonstração on a device never configured,
     * or, with the demonstration already loaded, its user (Demo / demo).
     */
    private PrincipalActivity entrarNaDemo() {
        Host.iniciar();
        // Host.rodar returns the activity showing after that run; only a login screen needs a
        // step, and any other screen goes straight to the wait.
        if (Host.rodar(300) instanceof LoginActivity) {
            if (PassosInicio.visivel(R.id.btn_demo)) {
                Host.clicar(R.id.btn_demo);
            } else {
                Passos.entrar("Demo", "demo");
            }
        }
        // Each path must end on PrincipalActivity.
        return Host.ate(PrincipalActivity.class);
    }

    private void mensagemDaDemo() {
        // Each blocked action shows this dialog; its positive button closes it.
        Host.ateTexto("Modo Demonstração");
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void demoCarregaDadosEBloqueiaSincronizacaoEAtivacao() throws Exception {
        PrincipalActivity principal = entrarNaDemo();
        String tela = Host.tela();
        // The main screen must show this value from the demo data; the whole screen text is the
        // failure message.
        assertTrue(tela, tela.contains("11111111111111"));
        assertEquals("Demo", ((TextView) principal.findViewById(R.id.lblVendedor)).getText().toString());
        assertTrue(DemoDAO.status);
        assertNotNull(new CustomerDAO(principal).getClienteByCodigo("1"));
        assertNotNull(new ProductDAO(principal).getProductById("1"));

        Host.clicar(R.id.btnsicroniza);
        Host.ate(ListSincronizacao.class);
        // Choosing Clientes on the sync list must hit the demo block; finish then closes the list
        // so the test is back on PrincipalActivity.
        Host.clicar(R.id.radioClientes);
        mensagemDaDemo();
        Host.atual().finish();
        Host.ate(PrincipalActivity.class);

        Host.clicar(R.id.btnconfig);
        ConfigActivity config = Host.ate(ConfigActivity.class);
        ((EditText) config.findViewById(R.id.edtQtdSinc)).setText("50");
        ((EditText) config.findViewById(R.id.me_listagem_pesquisa)).setText("20");
        // Both fields are filled first, so the blank-quantity warning cannot be what stops Gravar;
        // the demo dialog must.
        Host.clicar(R.id.btnAtivar);
        mensagemDaDemo();
    }

    @Test
    public void sairDaDemoApagaOsDados() throws Exception {
        PrincipalActivity principal = entrarNaDemo();
        // Leaving through Sair must reset DemoDAO.status and empty the users, customers and
        // products tables.
        PassosInicio.sair();
        Host.ate(LoginActivity.class);
        assertFalse(DemoDAO.status);
        assertTrue(new UsuarioDAO(Host.atual()).ConsultarUsuario().isEmpty());
        assertEquals(0, new CustomerDAO(Host.atual()).getQtd());
        assertEquals(0, new ProductDAO(Host.atual()).getQtd());
        // With the demo data gone, the demo button must be visible again.
        assertTrue(Host.tela(), PassosInicio.visivel(R.id.btn_demo));
    }
}
