/*
 * Runs the sales report screen against an ErpServer made for each test, with SombraPdfDocument
 * installed so the invoiced-orders PDF is written as readable text. abrirRelatorio switches to the
 * needed user through Sair and login when another is on the main screen, then opens the report.
 * periodo fills both dates through their pickers. consultar taps Consultar and waits until the
 * button is enabled again before the results are read. The tests cover a salesperson's total, a
 * manager's total per salesperson (all or a chosen few), a per-customer total, the PDF, and the
 * messages for a stopped server, a server answering 500 and a missing start date.
 */
package br.com.galrifen.forcavendaapp.relatorios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.clientes.ClienteConsultaActivity;
import br.com.galrifen.forcavendaapp.controller.config.ConfigActivity;
import br.com.galrifen.forcavendaapp.controller.relatorios.RelatorioVendedorActivity;
import br.com.galrifen.forcavendaapp.controller.sincronizacao.ListSincronizacao;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.pedido.SombraPdfDocument;
import br.com.galrifen.forcavendaapp.util.Util;
import standin.ErpServer;

/**
 * The sales report (main menu → Relatório de vendas) against the stand-in server. Seed
 * sales: CARLOS (1) 498,00 + 325,56 + 1.249,50 from September to December 2026, ANA (2) 169,80 +
 * 106,18 in December 2026.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SombraPdfDocument.class)
public class RelatoriosTest {

    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    // jobs

    @Test
    public void vendedorVeTotalFaturadoDoPeriodo() {
        abrirRelatorio("CARLOS VENDEDOR", "1234");
        periodo(2026, 9, 1, 2026, 12, 31);
        // The salesperson's switch asks for the invoiced total instead of the PDF that runs when
        // neither switch is on.
        Host.clicar(R.id.sw_totalFaturadoVendedor);
        consultar();
        Host.ateTexto("Relatório para o Vendedor");
        String t = Host.tela();
        // CARLOS's three sales: 498,00 + 325,56 + 1.249,50 = 2.073,06, over three customers.
        assertTrue(t, t.contains("2.073,06"));
        assertTrue(t, t.contains("Total de Clientes: 3"));
    }

    @Test
    public void gerenteVeTotalPorVendedor() {
        RelatorioVendedorActivity tela = abrirRelatorio("MARCOS GERENTE", "9999");
        // For the manager only the manager's switch is shown.
        assertEquals(View.VISIBLE, tela.findViewById(R.id.sw_totalFaturadoGerente).getVisibility());
        assertEquals(View.GONE, tela.findViewById(R.id.sw_totalFaturadoVendedor).getVisibility());
        periodo(2026, 9, 1, 2026, 12, 31);
        Host.clicar(R.id.sw_totalFaturadoGerente);
        consultar();
        Host.ateTexto("Favor Selecione os Vendedores");
        // The neutral button runs the report for every salesperson: CARLOS 2.073,06 plus ANA
        // 275,98 gives 2.349,04. Names are listed in lower case, and a non-breaking space follows
        // R$.
        Host.dialogo(DialogInterface.BUTTON_NEUTRAL);
        Host.ateTexto("Relatório para o Gerente");
        String t = Host.tela();
        assertTrue(t, t.contains("VENDEDOR: 1 - carlos vendedor\nFATURADO: R$"));
        assertTrue(t, t.contains("2.073,06"));
        assertTrue(t, t.contains("275,98"));
        assertTrue(t, t.contains("TOTAL FATURADOS: R$\u00a02.349,04"));
    }

    /** The picked salespeople only; one ticked and unticked again is left out. */
    @Test
    public void gerenteEscolheVendedores() {
        abrirRelatorio("MARCOS GERENTE", "9999");
        periodo(2026, 9, 1, 2026, 12, 31);
        Host.clicar(R.id.sw_totalFaturadoGerente);
        consultar();
        Host.ateTexto("Favor Selecione os Vendedores");
        // CARLOS ticked, ANA ticked, then CARLOS unticked: only ANA is left, so the total is
        // 169,80 + 106,18 = 275,98 and no carlos line appears.
        tocarVendedor("1 - CARLOS VENDEDOR");
        tocarVendedor("2 - ANA VENDEDORA");
        tocarVendedor("1 - CARLOS VENDEDOR");
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ateTexto("Relatório para o Gerente");
        String t = Host.tela();
        assertTrue(t, t.contains("TOTAL FATURADOS: R$\u00a0275,98"));
        assertFalse(t, t.contains("carlos"));
    }

    /** By customer: the customer picked from the customers list, the invoiced total of that customer. */
    @Test
    public void porClienteNoPeriodo() {
        abrirRelatorio("CARLOS VENDEDOR", "1234");
        // Picking from the customers list fills editCpf with that customer's CNPJ; only the 498,00
        // sale falls under it.
        escolherCliente("MERCADO SAO JORGE LTDA");
        assertEquals("12345678000195", ((EditText) Host.atual().findViewById(R.id.editCpf)).getText().toString());
        periodo(2026, 9, 1, 2026, 12, 31);
        Host.clicar(R.id.sw_totalFaturadoVendedor);
        consultar();
        Host.ateTexto("Relatório para o Vendedor");
        String t = Host.tela();
        assertTrue(t, t.contains("Total Faturado: R$\u00a0498,00"));
        assertTrue(t, t.contains("Total de Clientes: 1"));
    }

    /** Neither box ticked: the invoiced-orders PDF (Util.criarPDFPedidosFaturados), opened in a viewer. */
    @Test
    public void pdfDosPedidosFaturadosAbreOArquivo() throws Exception {
        abrirRelatorio("CARLOS VENDEDOR", "1234");
        periodo(2026, 9, 1, 2026, 12, 31);
        // Host.externos is emptied first, so the wait below ends only on what this query adds.
        Host.externos.clear();
        consultar();
        Host.ate(() -> !Host.externos.isEmpty(), 15000);
        String pdf = Files.readString(Path.of(Util.storegaDirectory(), ".Quantum/pdf/PedidosFaturados_1.pdf"));
        // In the shadowed PDF each drawn string is one line, so the CNPJ and the total are matched
        // up to their line ends.
        assertTrue(pdf, pdf.contains("Vendedor: 1 ") && pdf.contains("12345678000195\n"));
        assertTrue(pdf, pdf.contains("TOTAL FATURADO: R$\u00a02.073,06\n"));
    }

    // error paths

    @Test
    public void servidorForaDoArAvisa() {
        abrirRelatorio("CARLOS VENDEDOR", "1234");
        // Stopped after the screen opened, so the query itself fails; the button must come back
        // enabled so the user can try again.
        servidor.stop();
        consultar();
        Host.ateTexto("Não houve resposta do webservice");
        assertTrue(Host.atual().findViewById(R.id.btnConsulta).isEnabled());
    }

    /** The server down when the screen opens and back before the tap: the report comes. */
    @Test
    public void servidorDeVoltaDepoisDeAbrirAtende() {
        Passos.principal(servidor);
        // The port is kept so a new server can listen where the app is configured to call.
        int porta = servidor.port();
        servidor.stop();
        Host.menu(R.id.menu_relatorio_vendedor);
        Host.ate(RelatorioVendedorActivity.class);
        Host.rodar(500);
        ErpServer deVolta = Passos.servidor(porta);
        try {
            periodo(2026, 9, 1, 2026, 12, 31);
            Host.clicar(R.id.sw_totalFaturadoVendedor);
            consultar();
            Host.ateTexto("Relatório para o Vendedor");
        } finally {
            deVolta.stop();
        }
    }

    /** The configured server answers 500 (Configurações → its port → Gravar): the webservice error message. */
    @Test
    public void servidorComErroAvisa() throws Exception {
        // A plain JDK HttpServer on a free port (0) that answers every path with status 500 and no
        // body (-1).
        HttpServer comErro = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        comErro.createContext("/", troca -> {
            troca.sendResponseHeaders(500, -1);
            troca.close();
        });
        comErro.start();
        try {
            // The app is pointed at the failing server through the settings screen before the
            // report is opened.
            portaDoServidor(comErro.getAddress().getPort());
            abrirRelatorio("CARLOS VENDEDOR", "1234");
            consultar();
            Host.ateTexto("Um erro ocorreu no webservice ao processar a requisição");
        } finally {
            // The app's port is set back to the main server before the failing one stops.
            portaDoServidor(servidor.port());
            comErro.stop(0);
        }
    }

    @Test
    public void semDataInicialRecusa() {
        abrirRelatorio("CARLOS VENDEDOR", "1234");
        // btnLimpar empties the dates but keeps the logged-in salesperson's code 1.
        Host.clicar(R.id.btnLimpar);
        assertEquals("", ((EditText) Host.atual().findViewById(R.id.editDataInicial)).getText().toString());
        assertEquals("1", ((EditText) Host.atual().findViewById(R.id.editCodVendedor)).getText().toString());
        consultar();
        Host.ateTexto("Informe a data inicial");
    }

    // steps

    /** Main screen as the given user (leaving by Sair and logging in when another is in), then menu → Relatório de vendas. */
    private RelatorioVendedorActivity abrirRelatorio(String usuario, String senha) {
        Passos.principal(servidor);
        // The main screen shows the logged-in user's name. When it differs, Sair in the toolbar
        // menu leads to login, Passos.entrar signs in the asked user, and the assertion below
        // confirms the switch.
        if (!Host.tela().contains(usuario)) {
            Toolbar barra = Host.atual().findViewById(R.id.toolbar_principal);
            barra.getMenu().performIdentifierAction(R.id.menu_sair, 0);
            Host.ate(LoginActivity.class);
            Host.rodar(500);
            Passos.entrar(usuario, senha);
            Passos.principal(servidor);
        }
        assertTrue(Host.tela(), Host.tela().contains(usuario));
        Host.menu(R.id.menu_relatorio_vendedor);
        RelatorioVendedorActivity tela = Host.ate(RelatorioVendedorActivity.class);
        // 500 ms lets the report screen finish opening before its fields are touched.
        Host.rodar(500);
        return tela;
    }

    /** Main screen → Configurações → the server port typed → Gravar. */
    private void portaDoServidor(int numero) {
        Passos.principal(servidor);
        Host.clicar(R.id.btnconfig);
        ConfigActivity config = Host.ate(ConfigActivity.class);
        ((EditText) config.findViewById(R.id.edtportaservidor)).setText(String.valueOf(numero));
        Host.clicar(R.id.btnAtivar);
        Host.ate(PrincipalActivity.class);
    }

    private void consultar() {
        Host.clicar(R.id.btnConsulta);
        // Polls up to 15 s for Consultar to be enabled again, and 300 ms more lets the result or
        // message show. If the button never went disabled, the wait ends at once.
        Host.ate(() -> Host.atual().findViewById(R.id.btnConsulta).isEnabled(), 15000);
        Host.rodar(300);
    }

    /** Picks both dates in their date pickers (months 1-12). */
    private void periodo(int a1, int m1, int d1, int a2, int m2, int d2) {
        data(R.id.editDataInicial, a1, m1, d1);
        data(R.id.editDataFinal, a2, m2, d2);
    }

    private void data(int campo, int ano, int mes, int dia) {
        Host.clicar(campo);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, hence mes - 1; the field then reads dd/MM/yyyy,
        // e.g. 2026, 9, 1 becomes 01/09/2026.
        d.updateDate(ano, mes - 1, dia);
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        assertEquals(String.format("%02d/%02d/%d", dia, mes, ano),
                ((EditText) Host.atual().findViewById(campo)).getText().toString());
    }

    private void tocarVendedor(String texto) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lista = d.findViewById(R.id.lw_selecionar_vendedor);
        // Only rows laid out in the dialog's list are checked, and the label must match exactly,
        // e.g. "1 - CARLOS VENDEDOR".
        for (int i = 0; i < lista.getChildCount(); i++) {
            CheckBox c = lista.getChildAt(i).findViewById(R.id.checkbox_vendedor);
            if (texto.contentEquals(c.getText())) {
                c.performClick();
                return;
            }
        }
        throw new AssertionError("Sem " + texto + " em " + Host.tela());
    }

    /** Taps the CPF field, syncing the customers first when there are none, and taps the customer's row. */
    private void escolherCliente(String nome) {
        // With no customers stored, the report screen is left, the customers are synced, and the
        // report reopened before the CPF field is tapped.
        if (new CustomerDAO(Host.atual()).getQtdCliente("") == 0) {
            Host.atual().onBackPressed();
            Host.ate(PrincipalActivity.class);
            Host.clicar(R.id.btnsicroniza);
            Host.ate(ListSincronizacao.class);
            Host.clicar(R.id.radioClientes);
            Host.ateTexto("Deseja realmente Sincronizar?");
            Host.dialogo(DialogInterface.BUTTON_POSITIVE);
            // The customer sync ends with a toast rather than a screen text, so ShadowToast is
            // polled for up to 30 s.
            Host.ate(() -> ShadowToast.showedToast("Clientes Atualizados com Sucesso"), 30000);
            Host.atual().onBackPressed();
            Host.ate(PrincipalActivity.class);
            Host.menu(R.id.menu_relatorio_vendedor);
            Host.ate(RelatorioVendedorActivity.class);
            Host.rodar(500);
        }
        Host.clicar(R.id.editCpf);
        ClienteConsultaActivity clientes = Host.ate(ClienteConsultaActivity.class);
        RecyclerView lista = clientes.findViewById(R.id.recycler_clientes);
        // Each poll clicks the row holding the name if it is laid out, otherwise scrolls 150 px
        // and tries again, until the 10 s limit.
        Host.ate(() -> {
            for (int i = 0; i < lista.getChildCount(); i++) {
                if (textos(lista.getChildAt(i)).contains(nome)) {
                    lista.getChildAt(i).performClick();
                    return true;
                }
            }
            lista.scrollBy(0, 150);
            return false;
        }, 10000);
        Host.ate(RelatorioVendedorActivity.class);
        Host.rodar(300);
    }

    /**
     * Joins the text of every TextView in the tree, depth first, each followed by "|", so a row's
     * texts can be searched as one string.
     */
    private static String textos(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.widget.TextView) sb.append(((android.widget.TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(textos(g.getChildAt(i)));
        }
        return sb.toString();
    }
}
