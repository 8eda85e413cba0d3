/*
 * Walks the main visit-route jobs end to end through the real screens under Robolectric. The jobs
 * are creating a route and changing its name and date, marking a visit with its geocoded address,
 * saving a seller note, removing and copying a visit, sending visited routes to the server and
 * pulling routes from it. Each test enters through the Rotas steps on dates no other test here
 * uses, because the class shares one install. The server is built before the first test and
 * stopped once after the last. GeocoderFixo supplies the address that marking a visit records.
 */
package br.com.galrifen.forcavendaapp.roteiro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.roteiro.EditRoteiroVisitaActivity;
import br.com.galrifen.forcavendaapp.controller.roteiro.RoteiroConsultaActivity;
import br.com.galrifen.forcavendaapp.bean.RoteiroVisitaBean;
import br.com.galrifen.forcavendaapp.bean.RoteiroVisitaItemBean;
import br.com.galrifen.forcavendaapp.controller.sincronizacao.ListSincronizacao;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaDAO;
import br.com.galrifen.forcavendaapp.util.Util;
import standin.ErpServer;

/** The visit-route jobs, from the main screen's Roteiro de Visita button through the real screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderFixo.class)
public class RoteiroVisitaTest {

    /** One server for the class: the methods share the install, which keeps the port it was activated with. */
    private static ErpServer servidor;

    @Before
    public void iniciar() {
        // Only the first test builds the server; later tests find the field set and reuse it.
        if (servidor == null) servidor = Passos.servidor(0);
    }

    @AfterClass
    public static void parar() {
        if (servidor != null) servidor.stop();
        // Reset so iniciar builds a fresh server instead of reusing a stopped one if this static
        // state is used again.
        servidor = null;
    }

    @Test
    public void criaRotaPorDataEAlteraDescricaoEData() throws Exception {
        Rotas.abrirRoteiros(servidor);
        Rotas.novaRota(Util.strToDate("10/03/2027"));
        assertTrue(Host.tela(), Host.tela().contains("Data: 10/03/2027"));

        Rotas.tocar(Rotas.linha(R.id.recycler_consulta_roteiro, "Data: 10/03/2027"), R.id.iv_edit);
        EditRoteiroVisitaActivity edicao = Host.ate(EditRoteiroVisitaActivity.class);
        ((EditText) edicao.findViewById(R.id.editNameRoteiro)).setText("Rota Norte");
        EditText data = edicao.findViewById(R.id.editDataRoteiro);
        assertEquals("10/03/2027", data.getText().toString());
        // Emptied first because Rotas.digitar inserts at the selection end; the assertion after
        // typing shows the field adds the slashes itself.
        data.setText("");
        Rotas.digitar(data, "15032027");
        assertEquals("15/03/2027", data.getText().toString());
        Host.clicar(R.id.btnSalvarRoteiro);
        Host.ateTexto("Rota salva com sucesso!");
        // The negative button closes the success dialog, after which the routes list must come
        // back.
        Host.dialogo(DialogInterface.BUTTON_NEGATIVE);

        Host.ate(RoteiroConsultaActivity.class);
        Host.rodar(300);
        View linha = Rotas.linha(R.id.recycler_consulta_roteiro, "Data: 15/03/2027");
        assertEquals("Rota Norte", ((TextView) linha.findViewById(R.id.tv_descriacao)).getText().toString());
        RoteiroVisitaDAO dao = new RoteiroVisitaDAO(Host.atual());
        assertTrue(dao.consularId(Util.strToDate("15/03/2027")) > 0);
        // A zero id for the old date shows the route moved rather than being copied.
        assertEquals(0, dao.consularId(Util.strToDate("10/03/2027")));
    }

    @Test
    public void enviaRotaVisitadaAoServidor() throws Exception {
        Rotas.rotaComCliente(servidor, "12/04/2027", "PADARIA PAO DOURADO");
        // Marking the only visit is what makes the route show "Status: OK" on the list.
        Rotas.tocar(Rotas.linha(R.id.recycler_clientes, "PADARIA PAO DOURADO"), R.id.cb_data);
        Host.menu(android.R.id.home);
        Host.ate(RoteiroConsultaActivity.class);
        Host.rodar(300);
        View rota = Rotas.linha(R.id.recycler_consulta_roteiro, "Data: 12/04/2027");
        assertEquals("Status: OK", ((TextView) rota.findViewById(R.id.txtstatusrota)).getText().toString());

        Host.menu(R.id.action_enviar_roteiro);
        Host.ateTexto("Roteiros Atualizados com Sucesso!");

        JsonObject enviado = null;
        // The server gets the date as yyyy-MM-dd, so the sent route is found by that form; if
        // several match, the last one wins.
        for (JsonObject r : servidor.roteiros()) if ("2027-04-12".equals(r.get("dataroteiro").getAsString())) enviado = r;
        // On failure the message prints every route the server received.
        assertTrue(String.valueOf(servidor.roteiros()), enviado != null);
        JsonObject item = enviado.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("98765432000198", item.get("cnpjCliente").getAsString());
        assertEquals("OK", item.get("statusItem").getAsString());
        // Once the send succeeds, no route may remain ready to send.
        assertTrue(new RoteiroVisitaDAO(Host.atual()).consultarRoteirosProntos().isEmpty());
    }

    @Test
    public void marcaVisitaERegistraOEnderecoDoLocal() throws Exception {
        Rotas.rotaComCliente(servidor, "13/04/2027", "MERCADO SAO JORGE");
        // Location and address are set before the tap, since marking the visit is what reads them.
        Rotas.localizacao(-23.5558, -46.6622);
        Rotas.endereco("Rua Augusta, 250 - Consolação, São Paulo - SP");

        View linha = Rotas.linha(R.id.recycler_clientes, "MERCADO SAO JORGE");
        Rotas.tocar(linha, R.id.cb_data);
        // The address arrives after the tap, so this waits for the label, with 5000 as the limit.
        Host.ate(() -> ((Button) linha.findViewById(R.id.btnlocal)).getText().toString().equals("  Registrada"), 5000);
        RoteiroVisitaItemBean visita = Rotas.visitas("13/04/2027").get(0);
        assertEquals("OK", visita.getStatusItem());
        assertEquals("Rua Augusta, 250 - Consolação, São Paulo - SP", visita.getLocalvendedor());

        // The location button must then show the registered address.
        Rotas.tocar(linha, R.id.btnlocal);
        Host.ateTexto("Localização Registrada");
        assertTrue(Host.tela(), Host.tela().contains("Rua Augusta, 250 - Consolação, São Paulo - SP"));
    }

    @Test
    public void gravaObservacaoDoVendedor() throws Exception {
        Rotas.rotaComCliente(servidor, "14/04/2027", "PADARIA PAO DOURADO");
        View linha = Rotas.linha(R.id.recycler_clientes, "PADARIA PAO DOURADO");
        Rotas.tocar(linha, R.id.btnItem);
        EditText obs = linha.findViewById(R.id.textViewOptions);
        obs.setText("Cliente pediu visita na sexta");
        // The second tap on btnItem saves the typed note as the visit's seller note.
        Rotas.tocar(linha, R.id.btnItem);
        Host.ateTexto("Gravado Com Sucesso!");
        assertEquals("Cliente pediu visita na sexta", Rotas.visitas("14/04/2027").get(0).getObsvendedor());
    }

    @Test
    public void removeVisitaDaRota() throws Exception {
        Rotas.rotaComCliente(servidor, "15/04/2027", "PADARIA PAO DOURADO");
        // btnRemover must drop the row from the screen and the visit from storage.
        Rotas.tocar(Rotas.linha(R.id.recycler_clientes, "PADARIA PAO DOURADO"), R.id.btnRemover);
        assertFalse(Host.tela(), Host.tela().contains("PADARIA PAO DOURADO"));
        assertTrue(Rotas.visitas("15/04/2027").isEmpty());
    }

    @Test
    public void copiaVisitaParaOutraData() throws Exception {
        Rotas.rotaComCliente(servidor, "16/04/2027", "PADARIA PAO DOURADO");
        Rotas.tocar(Rotas.linha(R.id.recycler_clientes, "PADARIA PAO DOURADO"), R.id.ib_sharedRoteiro);
        // The copy lands on the picked date with status "RM", and the origin route keeps its
        // single visit.
        Rotas.escolherData(Util.strToDate("20/04/2027"));
        Host.ateTexto("Finalizado com Sucesso!");

        List<RoteiroVisitaItemBean> copia = Rotas.visitas("20/04/2027");
        assertEquals(1, copia.size());
        assertEquals("98765432000198", copia.get(0).getCnpjcliente());
        assertEquals("RM", copia.get(0).getStatusItem());
        assertEquals(1, Rotas.visitas("16/04/2027").size());
    }

    @Test
    public void sincronizaRotasDoServidorEAsMostraPorData() throws Exception {
        // Opening the routes once makes sure customers are synced before the routes that refer to
        // them.
        Rotas.abrirRoteiros(servidor);
        Rotas.voltarAoInicio();
        Host.clicar(R.id.btnsicroniza);
        Host.ate(ListSincronizacao.class);
        // radioRota picks route syncing, and the positive button starts it.
        Host.clicar(R.id.radioRota);
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        java.util.Date dia = Util.strToDate("21/12/2026");
        // Waits until a route synced from the server exists, with 15000 as the limit, then runs
        // longer so the rest can be stored.
        Host.ate(() -> new RoteiroVisitaDAO(Host.atual()).consularId(dia) > 0, 15000);
        Host.rodar(1000);
        Rotas.voltarAoInicio();
        Host.clicar(R.id.btroteirovisita);
        Host.ate(RoteiroConsultaActivity.class);

        List<String> datas = new ArrayList<>();
        for (RoteiroVisitaBean r : new RoteiroVisitaDAO(Host.atual()).getAll()) datas.add(Util.getStringData(r.getDataroteiro()));
        // getAll must list the later synced date before the earlier one, newest first.
        assertTrue(datas.toString(), datas.indexOf("21/12/2026") >= 0 && datas.indexOf("21/12/2026") < datas.indexOf("18/12/2026"));
        Rotas.abrirRota("18/12/2026");
        Host.rodar(300);
        String tela = Host.tela();
        // The opened route must show both customers under their full names and the back-office
        // note that came from the server.
        assertTrue(tela, tela.contains("MERCADO SAO JORGE LTDA") && tela.contains("PADARIA PAO DOURADO LTDA"));
        assertTrue(tela, tela.contains("Observações do Retaguarda: Apresentar promocao de fim de ano"));
    }
}
