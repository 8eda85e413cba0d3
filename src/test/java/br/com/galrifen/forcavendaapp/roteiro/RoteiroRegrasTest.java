/*
 * Drives the visit-route screens under Robolectric to check each rule and refusal. The covered
 * cases are empty fields, impossible or already-taken dates, duplicate routes and customers,
 * completing a whole route, and how marking a visit records, refuses or clears the seller's
 * location. Each test starts from the app's main screen through the Rotas steps and works on dates
 * no other test here uses, so routes left by earlier tests in the shared install don't collide.
 * The server is built before the first test and stopped after the last. After every test, location
 * permissions are granted back so one test's denial does not reach the next. GeocoderFixo replaces
 * Geocoder, so the address set with Rotas.endereco is what the app reads.
 */
package br.com.galrifen.forcavendaapp.roteiro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.RoteiroVisitaBean;
import br.com.galrifen.forcavendaapp.controller.roteiro.EditRoteiroVisitaActivity;
import br.com.galrifen.forcavendaapp.controller.roteiro.RoteiroConsultaActivity;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaDAO;
import br.com.galrifen.forcavendaapp.util.Util;
import standin.ErpServer;

/** The rules and refusals of the visit-route screens: dates, duplicates, the visit's location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderFixo.class)
public class RoteiroRegrasTest {

    /** One server for the class: the methods share the install, which keeps the port it was activated with. */
    private static ErpServer servidor;

    @Before
    public void iniciar() {
        // Passos.servidor(0) runs only before the first test; the null check makes every later
        // test reuse that same server.
        if (servidor == null) servidor = Passos.servidor(0);
    }

    /**
     * The two permissions the route screen asks for; semPermissaoDeLocalizacaoAvisa denies them
     * and permitir grants them back.
     */
    private static final String[] LOCALIZACAO = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @After
    public void permitir() {
        // Host.negarPermissoes is static, so without this reset the denial switched on by one test
        // would outlive it; @After runs whether the test passed or failed.
        Host.negarPermissoes = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCALIZACAO);
    }

    @AfterClass
    public static void parar() {
        if (servidor != null) servidor.stop();
        // Clearing the field makes iniciar build a fresh server instead of reusing a stopped one
        // if this static state is used again.
        servidor = null;
    }

    /**
     * Needs the routes list on top; the date must be dd/MM/yyyy to match the row's "Data: " text,
     * and the edit icon of that row opens the edit screen returned here.
     */
    private static EditRoteiroVisitaActivity editar(String data) {
        Rotas.tocar(Rotas.linha(R.id.recycler_consulta_roteiro, "Data: " + data), R.id.iv_edit);
        return Host.ate(EditRoteiroVisitaActivity.class);
    }

    /**
     * The field is emptied first because Rotas.digitar inserts at the selection end, so old text
     * would stay; the digits come without slashes, as ddMMyyyy, and the field itself formats them.
     */
    private static void trocarData(EditRoteiroVisitaActivity edicao, String digitos) {
        EditText data = edicao.findViewById(R.id.editDataRoteiro);
        data.setText("");
        Rotas.digitar(data, digitos);
    }

    /**
     * get(0) throws IndexOutOfBoundsException if the route has no visits, so callers must have
     * added a customer first.
     */
    private static String local(String data) throws Exception {
        return Rotas.visitas(data).get(0).getLocalvendedor();
    }

    /**
     * Tests compare this label with "  Registrada" or "  Não Registrada", two leading spaces
     * included.
     */
    private static String rotulo(View linha) {
        return ((Button) linha.findViewById(R.id.btnlocal)).getText().toString();
    }

    @Test
    public void camposVaziosRecusados() throws Exception {
        Rotas.abrirRoteiros(servidor);
        Rotas.novaRota(Util.strToDate("09/05/2027"));
        editar("09/05/2027");
        // Limpar empties the form, so saving must show the empty-fields message and leave the edit
        // screen open.
        Host.clicar(R.id.btnLimparRoteiro);
        Host.clicar(R.id.btnSalvarRoteiro);
        Host.ateTexto("Favor preencha o(s) campo(s) vazio!");
        assertTrue(Host.atual() instanceof EditRoteiroVisitaActivity);
    }

    @Test
    public void dataInvalidaNaoGrava() throws Exception {
        Rotas.abrirRoteiros(servidor);
        Rotas.novaRota(Util.strToDate("10/05/2027"));
        EditRoteiroVisitaActivity edicao = editar("10/05/2027");
        ((EditText) edicao.findViewById(R.id.editNameRoteiro)).setText("Rota Sul");
        // The typed digits name a day that February does not have.
        trocarData(edicao, "31022027");
        Host.clicar(R.id.btnSalvarRoteiro);
        // No message is awaited here, so a fixed run gives any save time to finish before checking
        // that the screen stayed and the route still has its first date.
        Host.rodar(1000);
        assertTrue(Host.tela(), Host.atual() instanceof EditRoteiroVisitaActivity);
        assertTrue(new RoteiroVisitaDAO(Host.atual()).consularId(Util.strToDate("10/05/2027")) > 0);
    }

    @Test
    public void dataDeOutraRotaRecusada() throws Exception {
        Rotas.abrirRoteiros(servidor);
        Rotas.novaRota(Util.strToDate("11/05/2027"));
        Rotas.novaRota(Util.strToDate("12/05/2027"));
        // Moves the second route onto the first one's date; the app must refuse and the second
        // route must keep its own date.
        trocarData(editar("12/05/2027"), "11052027");
        Host.clicar(R.id.btnSalvarRoteiro);
        Host.ateTexto("Data escolhida já usada em outra rota!");
        RoteiroVisitaDAO dao = new RoteiroVisitaDAO(Host.atual());
        assertTrue(dao.consularId(Util.strToDate("12/05/2027")) > 0);
    }

    @Test
    public void novaRotaEmDataJaUsadaRecusada() throws Exception {
        Rotas.abrirRoteiros(servidor);
        Rotas.novaRota(Util.strToDate("13/05/2027"));
        // Creating a route a second time on the same date must be refused.
        Rotas.novaRota(Util.strToDate("13/05/2027"));
        Host.ateTexto("Rota de visita já criada!");
        int n = 0;
        // Counts stored routes on that date across getAll; exactly one means the refused attempt
        // left nothing behind.
        for (RoteiroVisitaBean r : new RoteiroVisitaDAO(Host.atual()).getAll()) {
            if ("13/05/2027".equals(Util.getStringData(r.getDataroteiro()))) n++;
        }
        assertEquals(1, n);
    }

    @Test
    public void rotaConcluidaMarcaTodosOsClientes() throws Exception {
        Rotas.rotaComCliente(servidor, "14/05/2027", "PADARIA PAO DOURADO");
        // Goes up from the route to the routes list, because editar needs the list on top.
        Host.menu(android.R.id.home);
        Host.ate(RoteiroConsultaActivity.class);
        EditRoteiroVisitaActivity edicao = editar("14/05/2027");
        // Choosing the OK status makes saving ask to confirm that all the route's customers become
        // done; confirming must set the visit's status to "OK".
        edicao.findViewById(R.id.rbStatusOk).performClick();
        Host.clicar(R.id.btnSalvarRoteiro);
        Host.ateTexto("Todos os clientes dessa rota ficarão marcados como concluídos");
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ate(RoteiroConsultaActivity.class);
        assertEquals("OK", Rotas.visitas("14/05/2027").get(0).getStatusItem());
    }

    @Test
    public void clienteJaAgendadoNaoEntraDeNovo() throws Exception {
        Rotas.rotaComCliente(servidor, "15/05/2027", "PADARIA PAO DOURADO");
        // The same customer added again to the route must be refused, leaving one stored visit.
        Rotas.adicionarCliente("PADARIA PAO DOURADO");
        Host.ateTexto("Cliente já agendado!");
        assertEquals(1, Rotas.visitas("15/05/2027").size());
    }

    @Test
    public void copiaParaDataOndeOClienteJaEstaRecusada() throws Exception {
        Rotas.rotaComCliente(servidor, "16/05/2027", "PADARIA PAO DOURADO");
        // ib_sharedRoteiro copies the visit to a date chosen in the picker; choosing the route's
        // own date, where the customer already is, must be refused.
        Rotas.tocar(Rotas.linha(R.id.recycler_clientes, "PADARIA PAO DOURADO"), R.id.ib_sharedRoteiro);
        Rotas.escolherData(Util.strToDate("16/05/2027"));
        Host.ateTexto("Cliente já informado na data selecionada!");
        assertEquals(1, Rotas.visitas("16/05/2027").size());
    }

    @Test
    public void semPermissaoDeLocalizacaoAvisa() throws Exception {
        Rotas.abrirRoteiros(servidor);
        Rotas.novaRota(Util.strToDate("17/05/2027"));
        // The user taps Deny when the route screen asks for the location.
        Host.negarPermissoes = true;
        // Robolectric's application shadow denies both permissions, together with the Host flag
        // that answers the request with Deny.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCALIZACAO);
        Rotas.abrirRota("17/05/2027");
        Rotas.adicionarCliente("PADARIA PAO DOURADO");
        // A location and an address are set anyway, so the warning can come only from the missing
        // permission.
        Rotas.localizacao(-23.5558, -46.6622);
        Rotas.endereco("Rua Augusta, 250 - Consolação, São Paulo - SP");
        View linha = Rotas.linha(R.id.recycler_clientes, "PADARIA PAO DOURADO");
        Rotas.tocar(linha, R.id.cb_data);
        Host.ateTexto("Favor Ative a sua Localização!");
        assertEquals("  Não Registrada", rotulo(linha));
        // Either null or empty counts: nothing may be stored as the seller's location.
        assertTrue(local("17/05/2027") == null || local("17/05/2027").isEmpty());
    }

    @Test
    public void semLocalizacaoConhecidaAvisaENaoRegistra() throws Exception {
        // This test sets no last-known location, so marking the visit has none to read.
        Rotas.rotaComCliente(servidor, "18/05/2027", "PADARIA PAO DOURADO");
        View linha = Rotas.linha(R.id.recycler_clientes, "PADARIA PAO DOURADO");
        Rotas.tocar(linha, R.id.cb_data);
        Host.ateTexto("Favor verificar se a localização está ativada");
        // After the warning is dismissed, the label must still be unregistered, and the location
        // button must explain that the customer has to be marked at the address.
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        assertEquals("  Não Registrada", rotulo(linha));
        Rotas.tocar(linha, R.id.btnlocal);
        Host.ateTexto("Para registrar a localização, marque o cliente quando estiver no endereço!");
    }

    @Test
    public void enderecoDivergenteRegistradoComoErro() throws Exception {
        Rotas.rotaComCliente(servidor, "19/05/2027", "PADARIA PAO DOURADO");
        Rotas.localizacao(-22.9, -47.06);
        Rotas.endereco("Rua Errada, 1 - Campinas - SP");
        View linha = Rotas.linha(R.id.recycler_clientes, "PADARIA PAO DOURADO");
        Rotas.tocar(linha, R.id.cb_data);
        // The address arrives after the tap, so this waits for the label to change, with 5000 as
        // the limit.
        Host.ate(() -> rotulo(linha).equals("  Registrada"), 5000);
        Rotas.tocar(linha, R.id.btnlocal);
        Host.ateTexto("REGISTRAR O ERRO");
        // Confirming stores a fixed error prefix followed by the geocoded address as the seller's
        // location.
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Vendedor registrou ERRO no endereço: Rua Errada, 1 - Campinas - SP", local("19/05/2027"));

        // A second tap must show the recorded error and no longer offer to register it again.
        Rotas.tocar(linha, R.id.btnlocal);
        Host.ateTexto("Vendedor registrou ERRO no endereço");
        assertTrue(Host.tela(), !Host.tela().contains("REGISTRAR O ERRO"));
    }

    @Test
    public void desmarcarVisitaApagaOLocal() throws Exception {
        Rotas.rotaComCliente(servidor, "20/05/2027", "PADARIA PAO DOURADO");
        Rotas.localizacao(-22.9, -47.06);
        Rotas.endereco("Avenida Norte Sul, 1200 - Campinas - SP");
        View linha = Rotas.linha(R.id.recycler_clientes, "PADARIA PAO DOURADO");
        Rotas.tocar(linha, R.id.cb_data);
        Host.ate(() -> rotulo(linha).equals("  Registrada"), 5000);
        // A second tap on cb_data unmarks the visit, which must set its status back to "RM" and
        // store an empty string, not null, as the location.
        Rotas.tocar(linha, R.id.cb_data);
        assertEquals("  Não Registrada", rotulo(linha));
        assertEquals("RM", Rotas.visitas("20/05/2027").get(0).getStatusItem());
        assertEquals("", local("20/05/2027"));
    }

    @Test
    public void visitaCopiadaSegueMarcavelNaRotaDeOrigem() throws Exception {
        Rotas.rotaComCliente(servidor, "21/05/2027", "PADARIA PAO DOURADO");
        View linha = Rotas.linha(R.id.recycler_clientes, "PADARIA PAO DOURADO");
        // The copy must not lock the origin row: marking it afterwards sets "OK" there while the
        // copy keeps "RM".
        Rotas.tocar(linha, R.id.ib_sharedRoteiro);
        Rotas.escolherData(Util.strToDate("22/05/2027"));
        Host.ateTexto("Finalizado com Sucesso!");
        Rotas.tocar(linha, R.id.cb_data);
        assertEquals("OK", Rotas.visitas("21/05/2027").get(0).getStatusItem());
        assertEquals("RM", Rotas.visitas("22/05/2027").get(0).getStatusItem());
    }

    @Test
    public void observacaoGravadaVoltaAoReabrir() throws Exception {
        Rotas.rotaComCliente(servidor, "23/05/2027", "PADARIA PAO DOURADO");
        View linha = Rotas.linha(R.id.recycler_clientes, "PADARIA PAO DOURADO");
        // btnItem toggles the note field: the first tap opens it, the second saves it with a
        // message, and the third reopens it.
        Rotas.tocar(linha, R.id.btnItem);
        EditText obs = linha.findViewById(R.id.textViewOptions);
        obs.setText("Levar catalogo novo");
        Rotas.tocar(linha, R.id.btnItem);
        Host.ateTexto("Gravado Com Sucesso!");
        Rotas.tocar(linha, R.id.btnItem);
        // The same EditText must still show the saved text after it is reopened.
        assertEquals("Levar catalogo novo", obs.getText().toString());
    }
}
