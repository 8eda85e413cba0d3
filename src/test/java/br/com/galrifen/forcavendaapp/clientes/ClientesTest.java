/*
 * Drives the customer screens end to end under Robolectric against a local ERP server. Each test
 * first reaches a synced main screen through principalSincronizado. It then searches, opens,
 * registers or edits customers, or links price tables, and asserts on views, dialogs, toasts and
 * DAO contents. The server and its port are static, so every method in the class talks to the same
 * address. A test that stops the server sets the field to null, and @Before restarts it on the
 * saved port. The list and search helpers read whatever Host.atual() shows, so they only work once
 * a customer list screen is current.
 */
package br.com.galrifen.forcavendaapp.clientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.ClientesRecyclerAdapter;
import br.com.galrifen.forcavendaapp.bean.ContaFinanceiro;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.bean.TabelaPrecoBean;
import br.com.galrifen.forcavendaapp.controller.HistoricoClienteActivity;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.WelcomeActivity;
import br.com.galrifen.forcavendaapp.controller.clientes.ClienteActivity;
import br.com.galrifen.forcavendaapp.controller.clientes.ClienteConsultaActivity;
import br.com.galrifen.forcavendaapp.controller.clientes.VincularTabelaPreco;
import br.com.galrifen.forcavendaapp.controller.municipios.MunicipiosConsultaActivity;
import br.com.galrifen.forcavendaapp.controller.sincronizacao.ListSincronizacao;
import br.com.galrifen.forcavendaapp.dao.ContaFinanceiroDAO;
import br.com.galrifen.forcavendaapp.dao.ContaReceberDAO;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.MunicipiosDAO;
import br.com.galrifen.forcavendaapp.dao.PricesTableDAO;
import br.com.galrifen.forcavendaapp.dao.TituloDAO;
import br.com.galrifen.forcavendaapp.dao.WelcomeDAO;
import br.com.galrifen.forcavendaapp.provider.SearchableProvider;
import br.com.galrifen.forcavendaapp.util.Util;
import standin.ErpServer;

/** Customers from the main screen (btncliente): find, open, register and edit, price-table links. */
@RunWith(RobolectricTestRunner.class)
public class ClientesTest {

    /**
     * One stand-in for the class, on one port: the install the methods share keeps the server
     * address typed at activation. A method that stops it sets it to null and the next restarts it.
     */
    private static ErpServer servidor;
    /**
     * Zero until the first start, then the port the server reported. Each later restart reuses
     * that port.
     */
    private static int porta;

    @Before
    public void servidorNoAr() {
        // Null only before the first test or after a test stopped the server. Restarting on porta
        // keeps the address typed at activation pointing at a live server.
        if (servidor == null) {
            servidor = Passos.servidor(porta);
            porta = servidor.port();
        }
    }

    // steps

    /** Main screen with the customers, municipalities and price tables synced on the sync screen. */
    static void principalSincronizado(ErpServer servidor) {
        // Reaches the main screen through Passos. Everything after this line waits on screens and
        // DAO state, never on fixed delays.
        Passos.principal(servidor);
        // The first-use welcome opens once the main screen's automatic update ends: left here.
        Host.ate(() -> {
            // Each poll taps voltar if the welcome is showing. The wait ends only when the main
            // screen is current and the stored welcome version is at least 2, so no welcome is
            // still pending when the sync starts.
            if (Host.atual() instanceof WelcomeActivity) Host.clicar(R.id.voltar);
            return Host.atual() instanceof PrincipalActivity && new WelcomeDAO(Host.atual()).getVersao() >= 2;
        }, 30000);
        // Customers are already stored from an earlier test on this install, so both syncs are
        // skipped and the main screen is returned as is.
        if (new CustomerDAO(Host.atual()).getQtdCliente("") > 0) return;
        Host.clicar(R.id.btnsicroniza);
        Host.ate(ListSincronizacao.class);
        Host.clicar(R.id.radioConfig);
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        // The config sync counts as done once municipality 3509502 (used by the company register
        // test) is stored and at least one price table exists. The wait is up to 20 seconds.
        Host.ate(() -> new MunicipiosDAO(Host.atual()).ConsultarMunicipiosByCodigoMunicipio("3509502") != null
                && !new PricesTableDAO(Host.atual()).buscaCTP().isEmpty(), 20000);
        // The customer sync runs only after the config sync, and again needs the confirmation
        // dialog.
        Host.clicar(R.id.radioClientes);
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        // The customers' download, then the financial one it chains, each behind a progress dialog.
        Host.ate(() -> new CustomerDAO(Host.atual()).getQtdCliente("") >= 5
                && temContas("1")
                && !ShadowDialog.getLatestDialog().isShowing(), 30000);
        // Back from the sync screen, then waits for the main screen, so callers start from the
        // main buttons.
        Host.atual().onBackPressed();
        Host.ate(PrincipalActivity.class);
    }

    /**
     * Used inside a polling wait. Any exception from the DAO counts as no accounts yet, so
     * Host.ate keeps retrying instead of failing the test.
     */
    private static boolean temContas(String cliente) {
        try {
            return !new ContaReceberDAO(Host.atual()).ConsultarContasCliente(cliente).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the customer search on a synced install and waits up to 10 seconds for the first page,
     * so callers can read nomes() at once.
     */
    private ClienteConsultaActivity consulta() {
        principalSincronizado(servidor);
        Host.clicar(R.id.btncliente);
        ClienteConsultaActivity c = Host.ate(ClienteConsultaActivity.class);
        Host.ate(() -> adapter().getItemCount() > 0, 10000);
        return c;
    }

    /**
     * Looks up the view in the current activity. It returns null on any screen without
     * recycler_clientes.
     */
    static RecyclerView lista() {
        return Host.atual().findViewById(R.id.recycler_clientes);
    }

    /** The customers' adapter, inside the loading-row wrapper Paginate puts around it. */
    static ClientesRecyclerAdapter adapter() {
        // The outer adapter must be non-null, or a.getClass() throws; the comodato test checks
        // this before calling here. getWrappedAdapter is found by name on the wrapper's runtime
        // class, and any reflective failure becomes an AssertionError carrying the cause.
        RecyclerView.Adapter<?> a = lista().getAdapter();
        try {
            java.lang.reflect.Method m = a.getClass().getMethod("getWrappedAdapter");
            m.setAccessible(true);
            return (ClientesRecyclerAdapter) m.invoke(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> nomes() {
        List<String> r = new ArrayList<>();
        // Calls adapter() on every step, so it reads the list as loaded at that moment. Names come
        // in adapter order, so index 0 is the top row.
        for (int i = 0; i < adapter().getItemCount(); i++) r.add(adapter().getItem(i).getNome_razaosocial());
        return r;
    }

    private static SearchView busca() {
        return busca(R.id.toolbar_clientes);
    }

    /**
     * Expanding the action view first makes the SearchView live. The same item id
     * action_search_cliente is looked up on whichever toolbar is passed; the municipality search
     * uses it on toolbar_municipios.
     */
    private static SearchView busca(int toolbar) {
        Toolbar t = Host.atual().findViewById(toolbar);
        android.view.MenuItem item = t.getMenu().findItem(R.id.action_search_cliente);
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    /** Types in the search field and lets the delayed page load run. */
    private static void pesquisar(String texto) {
        // With false the text is typed but not submitted. The suggestion check submits with true
        // instead.
        busca().setQuery(texto, false);
        Host.rodar(1500);
    }

    private static void tocarLinha(int posicao) {
        // Scrolls first so the row is laid out. findViewHolderForAdapterPosition returns null for
        // rows that are not laid out, and the click would then throw.
        lista().scrollToPosition(posicao);
        Host.rodar(200);
        lista().findViewHolderForAdapterPosition(posicao).itemView.performClick();
        Host.rodar(300);
    }

    private static ClienteActivity abrir(String nome) {
        pesquisar(nome);
        // The named customer must be the top result before it is tapped. On failure the message
        // lists every name found.
        assertEquals(nomes().toString(), nome, nomes().get(0));
        tocarLinha(0);
        return Host.ate(ClienteActivity.class);
    }

    private static ClienteActivity novoCliente() {
        // The button opens a blank form. The 300 ms pause lets it finish setting up before fields
        // are typed into.
        Host.clicar(R.id.fabCadastrarCliente);
        ClienteActivity c = Host.ate(ClienteActivity.class);
        Host.rodar(300);
        return c;
    }

    private static EditText campo(int id) {
        return Host.atual().findViewById(id);
    }

    private static void digitar(int id, String texto) {
        campo(id).setText(texto);
    }

    private static void aba(int posicao) {
        TabLayout tabs = Host.atual().findViewById(R.id.tablayout);
        tabs.getTabAt(posicao).view.performClick();
        Host.rodar(500);
    }

    /** Picks the item with this title in the list dialog showing (a context menu). */
    private static void itemDoDialogo(String titulo) {
        // Only an AlertDialog that is still showing counts. A dismissed or other kind of dialog
        // fails with the current screen's text.
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d instanceof AlertDialog && d.isShowing() ? ((AlertDialog) d).getListView() : null;
        if (lv == null) throw new AssertionError("Sem menu de contexto em " + Host.tela());
        for (int i = 0; i < lv.getCount(); i++) {
            // Matches the title against the adapter item's toString. It clicks with a freshly
            // built view for that row, then lets the handler run.
            if (lv.getAdapter().getItem(i).toString().equals(titulo)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                Host.rodar(300);
                return;
            }
        }
        throw new AssertionError("Sem " + titulo + " em " + Host.tela());
    }

    // 1. find customers

    @Test
    public void consultaPesquisaPorNomeCnpjECodigoESugereAPesquisaFeita() {
        // All five seeded customers must be in the first page; other rows are allowed.
        consulta();
        assertTrue(nomes().toString(), nomes().containsAll(List.of("JOSE CARLOS PEREIRA", "MARIA APARECIDA SOUZA",
                "MERCADO SAO JORGE LTDA", "PADARIA PAO DOURADO LTDA", "RESTAURANTE SABOR CAIPIRA LTDA")));

        pesquisar("PADARIA");
        assertEquals(List.of("PADARIA PAO DOURADO LTDA"), nomes());
        pesquisar("98765432000198");
        assertEquals(List.of("PADARIA PAO DOURADO LTDA"), nomes());
        // For this search only membership is checked, not the whole list: the padaria must be in
        // and José Carlos out.
        pesquisar("2");
        assertTrue(nomes().toString(), nomes().contains("PADARIA PAO DOURADO LTDA"));
        assertFalse(nomes().toString(), nomes().contains("JOSE CARLOS PEREIRA"));
        pesquisar("NINGUEM ASSIM");
        // No match leaves the adapter empty and shows the empty-state view.
        assertEquals(0, adapter().getItemCount());
        assertEquals(View.VISIBLE, Host.atual().findViewById(R.id.nenhum_item_encontrado).getVisibility());

        // A submitted search is offered again as a suggestion (SearchableProvider).
        busca().setQuery("PADARIA", true);
        // The query the SearchView makes for suggestions (res/xml/searchable.xml).
        android.net.Uri uri = android.net.Uri.parse("content://" + SearchableProvider.AUTHORITY + "/search_suggest_query");
        Host.ate(() -> {
            // Polls the provider with PAD as the selection argument until its first row's
            // suggest_text_1 is the submitted PADARIA. The cursor is closed after every try,
            // including failed ones.
            Cursor c = Host.atual().getContentResolver().query(uri, null, " ?", new String[]{"PAD"}, null);
            try {
                return c != null && c.moveToFirst() && c.getString(c.getColumnIndex("suggest_text_1")).equals("PADARIA");
            } finally {
                if (c != null) c.close();
            }
        }, 10000);
    }

    /** Comodato on (advanced settings) and the server down: the stored customers are listed and searched. */
    @Test
    public void comodatoSemServidorListaOsClientesGravados() {
        principalSincronizado(servidor);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Host.atual());
        // commit rather than apply, so the value is written before the advanced settings are
        // applied again.
        pref.edit().putBoolean("config_comodato", true).commit();
        Util.setSettingsAdvanceds(Host.atual());
        // Setting the field to null makes @Before start a new server on the same port for the next
        // test.
        servidor.stop();
        servidor = null;
        try {
            Host.clicar(R.id.btncliente);
            Host.ate(ClienteConsultaActivity.class);
            // The adapter may still be unset while the screen loads, so it is checked before
            // adapter() dereferences it.
            Host.ate(() -> lista().getAdapter() != null && adapter().getItemCount() > 0, 10000);
            pesquisar("PADARIA");
            assertEquals(List.of("PADARIA PAO DOURADO LTDA"), nomes());
        } finally {
            // Switched back off even when an assertion fails, because the install and its
            // preferences carry into the following tests.
            pref.edit().putBoolean("config_comodato", false).commit();
            Util.setSettingsAdvanceds(Host.atual());
        }
    }

    @Test
    public void historicoDoClientePeloMenuDeContextoMostraAbertasFechadasETotais() {
        consulta();
        ContaFinanceiroDAO contas = new ContaFinanceiroDAO(Host.atual());
        // Replaces customer 3's financial rows with two known rows. One is open (status N, 100
        // due, 110 corrected) and one is paid (status S, 50 paid), so the history figures can be
        // asserted exactly. The search below opens that customer's row.
        contas.Excluir(3);
        contas.Inserir(conta(3, "N", 100f, 110f));
        contas.Inserir(conta(3, "S", 50f, 50f));
        pesquisar("JOSE CARLOS");

        // A long press opens the context menu that itemDoDialogo picks from.
        lista().findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Host.rodar(300);
        itemDoDialogo("Consultar histórico financeiro");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_texto_historico).performClick(); // empty: 12 months
        Host.rodar(300);
        Host.ate(HistoricoClienteActivity.class);
        String tela = Host.tela();
        // The patterns accept either . or , as the decimal separator, so the check does not depend
        // on locale. (?s) lets .* span the screen's line breaks.
        assertTrue(tela, tela.matches("(?s).*Vlr. Principal:\\$  100[.,]00  Vlr. Corrigido:\\$ 110[.,]00.*"));
        assertTrue(tela, tela.matches("(?s).*Vlr. Principal:\\$  50[.,]00  Vlr. Pago:\\$ 50[.,]00.*"));

        Host.atual().onBackPressed();
        Host.ate(ClienteConsultaActivity.class);
        // Coming back, the list is laid out again. The test waits for row 0's holder before
        // long-pressing it.
        Host.ate(() -> lista().findViewHolderForAdapterPosition(0) != null, 5000);
        lista().findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Host.rodar(300);
        itemDoDialogo("Atualizar histórico financeiro");
        // After the server update, no open account remains for customer 3, including the one
        // inserted above.
        assertTrue(contas.getContaFinanceiroAbertas(3).isEmpty());
    }

    /**
     * Movement and due dates are both set to now. Status N is shown as open with its corrected
     * value, and S as paid, as the history assertions above expect.
     */
    private static ContaFinanceiro conta(int cliente, String pago, float valor, float corrigido) {
        ContaFinanceiro c = new ContaFinanceiro();
        c.setCodCliente(cliente);
        c.setMovimento(new java.util.Date());
        c.setStatus(pago);
        c.setValor(valor);
        c.setVlCorrigido(corrigido);
        c.setVencimento(new java.util.Date());
        return c;
    }

    // 2. open a customer

    @Test
    public void abreClienteComFormPedidosFinanceiroEAtualizaTitulos() {
        consulta();
        abrir("MERCADO SAO JORGE LTDA");
        String tela = Host.tela();
        assertTrue(tela, tela.contains("12.345.678/0001-95"));
        assertTrue(tela, tela.contains("RUA AUGUSTA"));
        // A customer that came from the sync opens with its name field disabled.
        assertFalse(campo(R.id.edit_razao_social).isEnabled());
        aba(1);
        // Tab 1 is the orders page: the pager moves there and the orders list is visible.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) Host.atual().findViewById(R.id.viewpager_cliente)).getCurrentItem());
        assertTrue(Host.atual().findViewById(R.id.recycler_view_cliente_pedidos).isShown());
        aba(2);
        // The currency text may contain non-breaking spaces, which are turned into plain spaces so
        // the contains checks match.
        tela = Host.tela().replace('\u00a0', ' ');
        assertTrue(tela, tela.contains("Orçamento: 5001"));
        assertTrue(tela, tela.contains("Total: R$ 498,00"));
        assertTrue(tela, tela.contains("2x de R$ 248,50")); // the open installment, cents kept

        // Fetches the titles through the menu, waits for the success message, then polls the DAO
        // until customer 1's titles are stored.
        Host.menu(R.id.action_update_titulos);
        Host.ateTexto(Host.atual().getString(R.string.sucess_atualizar_webservice_titulos));
        Host.ate(() -> !new TituloDAO(Host.atual()).ConsultarTitulos("1").isEmpty(), 5000);
        assertEquals(40000, (int) new TituloDAO(Host.atual()).ConsultarTitulos("1").get(0).getCodigoChave());
    }

    // 3. new customer and edit

    @Test
    public void novoClientePessoaFisicaComCepGravadoAguardaEnvio() {
        consulta();
        novoCliente();
        digitar(R.id.edit_cpf, "39053344705");
        // The field masks the digits as they are set. The phone, date and CEP checks below do the
        // same for their formats.
        assertEquals("390.533.447-05", campo(R.id.edit_cpf).getText().toString());
        digitar(R.id.edit_razao_social, "Joao da Silva");
        digitar(R.id.edit_telefone, "1133334444");
        assertEquals("(11) 3333-4444", campo(R.id.edit_telefone).getText().toString());
        digitar(R.id.txt_data_nascimento_criacao, "01021990");
        assertEquals("01/02/1990", campo(R.id.txt_data_nascimento_criacao).getText().toString());
        digitar(R.id.edit_cep, "01310200");
        assertEquals("01.310-200", campo(R.id.edit_cep).getText().toString());
        // The CEP lookup fills the street and the municipality code from the server's answer.
        Host.clicar(R.id.btn_cep);
        Host.ateTexto("CEP - Carregado!");
        assertEquals("Avenida Paulista", campo(R.id.edit_endereco).getText().toString());
        assertEquals("3550308", campo(R.id.edit_codmunicipio).getText().toString());
        digitar(R.id.edit_numero, "900");

        // Saving shows the success message and goes back to the search screen.
        Host.menu(R.id.action_gravar_cliente);
        Host.ateTexto("CADASTRADO COM SUCESSO!");
        Host.ate(ClienteConsultaActivity.class);
        CustomerBean salvo = null;
        // Scans the customers waiting to be sent for the unmasked CPF. The last match wins, and
        // name and address are stored in upper case.
        for (CustomerBean c : new CustomerDAO(Host.atual()).getCustomerBeansToSent()) {
            if (c.getCpf_cgc().equals("39053344705")) salvo = c;
        }
        assertTrue(salvo != null);
        assertEquals("JOAO DA SILVA", salvo.getNome_razaosocial());
        assertEquals("AVENIDA PAULISTA", salvo.getEndereco());
    }

    @Test
    public void cpfInvalidoECampoObrigatorioSaoRecusados() {
        consulta();
        novoCliente();
        // This CPF differs from the valid one above only in its last two digits.
        digitar(R.id.edit_cpf, "39053344700");
        // One save attempt reports all three problems together: the CPF error, the missing name
        // and the missing date. The form stays open.
        Host.menu(R.id.action_gravar_cliente);
        assertEquals(Host.atual().getString(R.string.erro_cpf_invalido), String.valueOf(campo(R.id.edit_cpf).getError()));
        assertEquals("Defina a Razão ou Nome!", String.valueOf(campo(R.id.edit_razao_social).getError()));
        assertTrue(Host.tela(), Host.tela().contains("Coloque a data de nascimento/fundação!"));
        assertTrue(Host.atual() instanceof ClienteActivity);

        ((Spinner) Host.atual().findViewById(R.id.spinner_tipo_cliente)).setSelection(1);
        // Spinner position 1 is the type whose CNPJ field is filled next. The pause lets the form
        // switch over.
        Host.rodar(300);
        digitar(R.id.edit_cnpj, "11222333000100");
        Host.menu(R.id.action_gravar_cliente);
        // The app rejects this CNPJ. The error is set on the field and the form stays open.
        assertEquals(Host.atual().getString(R.string.erro_cnpj_invalido), String.valueOf(campo(R.id.edit_cnpj).getError()));
        assertTrue(Host.atual() instanceof ClienteActivity);
    }

    @Test
    public void clienteJaNoAparelhoNaoEGravadoDeNovo() {
        consulta();
        // A synced customer opens locked; saving it is refused.
        abrir("PADARIA PAO DOURADO LTDA");
        // Saving a synced customer is refused, and the form stays open.
        Host.menu(R.id.action_gravar_cliente);
        assertTrue(Host.tela(), Host.tela().contains("Cliente já cadastrado!"));
        assertTrue(Host.atual() instanceof ClienteActivity);
        Host.atual().onBackPressed();
        Host.ate(ClienteConsultaActivity.class);

        // On a new form, the site look-up of a document already on the device shows that customer.
        novoCliente();
        // This CPF is José Carlos's, already on the device. The site lookup fills the form from
        // that record and locks the name.
        digitar(R.id.edit_cpf, "11144477735");
        Host.clicar(R.id.btn_buscarclietesite);
        assertEquals("JOSE CARLOS PEREIRA", campo(R.id.edit_razao_social).getText().toString());
        assertFalse(campo(R.id.edit_razao_social).isEnabled());
        // The count for this CPF taken before and after the refused save shows that no duplicate
        // row was added.
        int antes = new CustomerDAO(Host.atual()).getQtdCliente("11144477735");
        Host.menu(R.id.action_gravar_cliente);
        assertTrue(Host.tela(), Host.tela().contains("Cliente já cadastrado!"));
        assertEquals(antes, (int) new CustomerDAO(Host.atual()).getQtdCliente("11144477735"));
    }

    @Test
    public void empresaBuscadaNoSiteComMunicipioEscolhido() {
        consulta();
        novoCliente();
        ((Spinner) Host.atual().findViewById(R.id.spinner_tipo_cliente)).setSelection(1);
        Host.rodar(300);
        // Position 1 shows the CNPJ field, which masks the number as shown.
        digitar(R.id.edit_cnpj, "77665544000105");
        assertEquals("77.665.544/0001-05", campo(R.id.edit_cnpj).getText().toString());
        // The company is unknown on the device, so the site lookup fills name and address from the
        // server and leaves the CNPJ as typed.
        Host.clicar(R.id.btn_buscarclietesite);
        Host.ateTexto("Cliente Carregado!");
        assertEquals("SUPERMERCADO BOM PRECO LTDA", campo(R.id.edit_razao_social).getText().toString());
        assertEquals("77.665.544/0001-05", campo(R.id.edit_cnpj).getText().toString());
        assertEquals("AVENIDA PAULISTA", campo(R.id.edit_endereco).getText().toString());

        Host.clicar(R.id.btn_buscarMunicipio);
        Host.ate(MunicipiosConsultaActivity.class);
        // The municipality screen has its own toolbar but the same search item id.
        busca(R.id.toolbar_municipios).setQuery("CAMP", false);
        Host.rodar(300);
        RecyclerView municipios = Host.atual().findViewById(R.id.recycler_municipios);
        // Exactly one municipality matches CAMP. Tapping it returns to the form with name, code
        // and state filled in.
        assertEquals(1, municipios.getAdapter().getItemCount());
        municipios.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.ate(ClienteActivity.class);
        Host.rodar(300);
        assertEquals("CAMPINAS", campo(R.id.edit_municipio).getText().toString());
        assertEquals("3509502", campo(R.id.edit_codmunicipio).getText().toString());
        assertEquals("SP", campo(R.id.edit_uf).getText().toString());
        // A birth or foundation date is required before saving, as the invalid-form test shows.
        digitar(R.id.txt_data_nascimento_criacao, "01021990");
        Host.menu(R.id.action_gravar_cliente);
        Host.ateTexto("CADASTRADO COM SUCESSO!");
    }

    @Test
    public void cepESiteDesconhecidosOuServidorParado() {
        consulta();
        novoCliente();
        digitar(R.id.edit_cep, "9999");
        Host.clicar(R.id.btn_cep);
        // A CEP with too few digits is refused with an error on the field.
        assertEquals("CEP inválido", String.valueOf(campo(R.id.edit_cep).getError()));
        digitar(R.id.edit_cep, "99999999");
        Host.clicar(R.id.btn_cep);
        // The message text, double space included, is matched exactly as the app shows it.
        Host.ateTexto("CEP  não encontrado");
        digitar(R.id.edit_cpf, "12345678909");
        Host.clicar(R.id.btn_buscarclietesite);
        Host.ateTexto("Cliente não cadastrado");
        // The server is stopped mid-test, so the next CEP lookup fails to connect. Setting the
        // field to null lets @Before restart it for later tests.
        servidor.stop();
        servidor = null;
        digitar(R.id.edit_cep, "01310200");
        Host.clicar(R.id.btn_cep);
        Host.ateTexto("Não foi possivel procurar pelo CEP!");
    }

    @Test
    public void botoesDeLigarAbremOTelefone() {
        consulta();
        abrir("JOSE CARLOS PEREIRA");
        // externos collects intents sent outside the app. Clearing it first makes the counts below
        // start at zero.
        Host.externos.clear();
        Host.clicar(R.id.ib_telefone);
        assertEquals(1, Host.externos.size());
        Intent i = Host.externos.get(0);
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        // The phone number is URI-encoded in the data, so %20 is turned back into spaces to
        // compare with the formatted number.
        assertEquals("tel:(13) 3219-4455", i.getData().toString().replace("%20", " "));
        Host.clicar(R.id.ib_celular);
        assertEquals(2, Host.externos.size());
        assertEquals("tel:(13) 99777-6655", Host.externos.get(1).getData().toString().replace("%20", " "));
    }

    // 4. price tables

    @Test
    public void vinculaTabelaDePrecoAoCliente() {
        consulta();
        abrir("MERCADO SAO JORGE LTDA");
        Host.menu(R.id.action_vincular_tabela_preco);
        Host.ate(VincularTabelaPreco.class);
        Host.rodar(300);
        ListView tabelas = Host.atual().findViewById(R.id.lv_vincular_cliente);
        // Customer 1 has table 1 (TABELA VAREJO); switch on table 2 and save.
        View linha = tabelas.getAdapter().getView(1, null, tabelas);
        android.widget.Switch chave = linha.findViewById(R.id.switch_Vincular);
        // The switch must start off, so the click below turns the link on rather than off.
        assertFalse(chave.isChecked());
        chave.performClick();
        // The screen hands every item on to super, which reports it unhandled; the tap still saves.
        org.robolectric.Shadows.shadowOf(Host.atual()).clickMenuItem(R.id.action_gravar_vincular);
        Host.ateTexto("Gravado Com Sucesso");
        Host.ate(ClienteActivity.class);
        List<Integer> ids = new ArrayList<>();
        // Customer 1's linked tables must now include both the old table 1 and the new table 2.
        for (TabelaPrecoBean t : new PricesTableDAO(Host.atual()).listaTabpreco("1", true)) ids.add(t.getIdCTP());
        assertTrue(ids.toString(), ids.contains(1) && ids.contains(2));
    }
}
