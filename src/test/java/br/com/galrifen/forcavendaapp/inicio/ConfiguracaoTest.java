/*
 * Drives the configuration screen of an activated install through Robolectric, with an ErpServer
 * made for each test instance and stopped after each test. Every test reaches ConfigActivity
 * through abrirConfiguracao, then saves the server address with Gravar and reads it back through
 * CompanyDAO, toggles advanced options and checks both SharedPreferences and Util's static flags,
 * checks the warning for a blank list quantity, or runs the Sincronizar dialog for customers and
 * products. The DialogosComoNoAndroid shadow is installed so the managed Sincronizar dialog is
 * created before it is prepared, which the dialog lookups here depend on.
 */
package br.com.galrifen.forcavendaapp.inicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.ConfigPadraoBean;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.controller.config.ConfigActivity;
import br.com.galrifen.forcavendaapp.controller.config.ConfigAvancadoActivity;
import br.com.galrifen.forcavendaapp.dao.CompanyDAO;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.util.Util;
import standin.ErpServer;

/** The device configuration of an activated install: Gravar, the sync choices and the advanced settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DialogosComoNoAndroid.class)
public class ConfiguracaoTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own server, and
     * parar stops it.
     */
    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    /**
     * Activation can end on the login screen or on another screen, and the two use different ids
     * for the config button (btn_config and btnconfig), so the id is picked from the activity that
     * Passos.ativar returns.
     */
    private ConfigActivity abrirConfiguracao() {
        Activity tela = Passos.ativar(servidor);
        Host.clicar(tela instanceof LoginActivity ? R.id.btn_config : R.id.btnconfig);
        return Host.ate(ConfigActivity.class);
    }

    /** On the advanced settings: taps the option with this key in the list. */
    private static void tocarOpcao(String chave) {
        // The loop walks the adapter, not the visible rows, so options below the fold are still
        // found; only Preference items are compared by key, and other rows are skipped.
        ListView lista = ((ConfigAvancadoActivity) Host.atual()).getListView();
        ListAdapter adapter = lista.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && chave.equals(((Preference) item).getKey())) {
                // The tap is given with the row's view, position and id, as a list receives it;
                // the tests count on each tap flipping the option, and Host.rodar(300) lets the
                // change be handled.
                lista.performItemClick(adapter.getView(i, null, lista), i, adapter.getItemId(i));
                Host.rodar(300);
                return;
            }
        }
        // A key that is not in the list fails the test instead of doing nothing.
        throw new AssertionError("Sem a opção " + chave);
    }

    private static void voltar() {
        Host.atual().onBackPressed();
        // Back from the advanced screen must land on ConfigActivity; the assertions after voltar
        // expect the new flags to be applied by then.
        Host.ate(ConfigActivity.class);
    }

    /**
     * Gravar with the address of this test's server (the install keeps the one it was activated
     * with): saved at once, no activation.
     */
    private ConfigActivity gravarEnderecoDoServidor() {
        ConfigActivity config = abrirConfiguracao();
        // The label must be Gravar, so the button saves on the installed device without activating
        // again.
        assertEquals("Gravar", config.btnAtivar.getText().toString());
        ((EditText) config.findViewById(R.id.edtipservidor)).setText("127.0.0.1");
        ((EditText) config.findViewById(R.id.edtportaservidor)).setText(String.valueOf(servidor.port()));
        ((EditText) config.findViewById(R.id.me_listagem_pesquisa)).setText("35");
        Host.clicar(R.id.btnAtivar);
        Host.ateTexto("Configuração Atualizada!");
        // After the confirmation the screen must leave ConfigActivity within the 5000 limit;
        // callers go on from whatever screen follows, and the returned config is no longer the
        // current activity.
        Host.ate(() -> !(Host.atual() instanceof ConfigActivity), 5000);
        return config;
    }

    @Test
    public void gravarSalvaAConfiguracao() {
        gravarEnderecoDoServidor();
        ConfigPadraoBean salva = new CompanyDAO(Host.atual()).getConfigPadraoObject();
        assertEquals(Integer.valueOf(35), salva.getQtdItemList());
        assertEquals("127.0.0.1:" + servidor.port(), salva.getIp_servidorWeb());
        assertEquals(Passos.DISPOSITIVO, salva.getEndereco_mac());
    }

    @Test
    public void configuracaoAvancadaAplicadaEAsLojasAcertadas() {
        abrirConfiguracao();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Host.atual());
        // Multi-store starts off, so the first pair of taps turns both options on and the second
        // pair turns them off again.
        assertFalse(pref.getBoolean("config_multiloja", false));

        Host.menu(R.id.menu_configAvancado);
        Host.ate(ConfigAvancadoActivity.class);
        tocarOpcao("config_multiloja");
        tocarOpcao("config_comodato");
        voltar();
        // Multi-store on with no store chosen: store 1 is set, and the flags are applied.
        assertTrue(pref.getBoolean("config_loja1", false));
        // Util's static flags are checked as well as the preferences, since the app reads those
        // statics.
        assertTrue(Util.config_multiloja);
        assertTrue(Util.config_loja1);
        assertTrue(Util.config_comodato);

        Host.menu(R.id.menu_configAvancado);
        Host.ate(ConfigAvancadoActivity.class);
        // The same two taps flip both options back, so the test ends where it began.
        tocarOpcao("config_multiloja");
        tocarOpcao("config_comodato");
        voltar();
        // Multi-store off: every store flag is cleared.
        assertFalse(pref.getBoolean("config_loja1", true));
        assertFalse(Util.config_multiloja);
        assertFalse(Util.config_loja1);
        assertFalse(Util.config_comodato);
    }

    @Test
    public void gravarPeloMenuSemQuantidadeAvisa() {
        ConfigActivity config = abrirConfiguracao();
        ((EditText) config.findViewById(R.id.me_listagem_pesquisa)).setText("");
        // Saving through the menu item instead of the button; with the quantity blank it must warn
        // and stay on ConfigActivity.
        Host.menu(R.id.action_gravar);
        Host.ateTexto("Definir Quantidade de Listagem!");
        assertTrue(Host.atual() instanceof ConfigActivity);
    }

    /** From the menu's Sincronizar: picks the option in the dialog and taps OK. */
    private static void sincronizar(int opcao, int mensagem) {
        Host.menu(R.id.menu_sincronizar);
        Host.ateTexto("Por favor, selecione uma das opções abaixo:");
        // The dialog is taken from ShadowDialog.getLatestDialog; its buttons can be found there
        // only because the shadow creates it before onPrepareDialog.
        Dialog escolha = ShadowDialog.getLatestDialog();
        // The option is picked before OK is tapped.
        escolha.findViewById(opcao).performClick();
        escolha.findViewById(R.id.btnoksicronizar).performClick();
        // The expected message comes from the app's string resource, so it matches whatever text
        // the resources hold.
        Host.ateTexto(Host.atual().getString(mensagem));
    }

    @Test
    public void sincronizarClientesEProdutosPeloMenu() throws Exception {
        // Gravar points the install at this test's server and then leaves ConfigActivity, so the
        // config button is pressed again from the screen it lands on.
        gravarEnderecoDoServidor();
        Host.clicar(Host.atual() instanceof LoginActivity ? R.id.btn_config : R.id.btnconfig);
        Host.ate(ConfigActivity.class);
        sincronizar(R.id.rbSicronizarClientes, R.string.sucess_atualizar_webservice_clientes);
        // A count above zero shows that rows arrived from the server.
        assertTrue(new CustomerDAO(Host.atual()).getQtd() > 0);
        sincronizar(R.id.rbSicronizarProdutos, R.string.sucess_atualizar_webservice_produtos);
        assertTrue(new ProductDAO(Host.atual()).getQtd() > 0);
    }
}
