/*
 * Covers two uploads from the device. In the first test, a customer is inserted directly through
 * CustomerDAO and the customer sync runs. The record is then looked up by CPF among the
 * ErpServer's customers, and the device row must carry the same code and no longer be pending. In
 * the second test, routes are downloaded, one visit is marked done, and routes are synced again.
 * The ErpServer must then hold exactly one route with one item, and that item must be OK.
 */
package br.com.galrifen.forcavendaapp.sincronizacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.controller.sincronizacao.ListSincronizacao;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaDAO;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaItemDAO;
import standin.ErpServer;

/**
 * What the sync screen sends from the device before it downloads: new customers (createCustomer),
 * visited routes (salvarTodos), and the server's answer written back. The links are in VinculoTest.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvioTest {

    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    @Test
    public void clienteNovoDoTabletVaiAoServidorEFicaComOCodigoDele() throws Exception {
        ListSincronizacao tela = Sincronizar.abrir(servidor);
        CustomerDAO clientes = new CustomerDAO(tela);
        // As the customer form keeps a new customer: a device code, ativo and modificado -1.
        CustomerBean novo = new CustomerBean();
        // getNovoCodigo gives a device-side code; after the sync the device row is compared with
        // the code the ErpServer holds.
        novo.codigo = clientes.getNovoCodigo().toString();
        novo.cpf_cgc = "39053344705";
        novo.nome_razaosocial = "JOAO DO TABLET";
        novo.nome_fantasia = "JOAO";
        novo.endereco = "RUA DAS FLORES";
        novo.bairro = "CENTRO";
        novo.cep = "69301000";
        novo.cidade = "BOA VISTA";
        novo.estado = "RR";
        novo.cod_municipio = "1400100";
        novo.cod_uf = "14";
        novo.numero = "10";
        // Both -1 values mark the row as new and pending, so getCustomerBeansToSent picks it up.
        novo.ativo = "-1";
        novo.modificado = -1;
        clientes.Inserir(novo);

        // This waits for the toast and then for every dialog to close, so the write-back has
        // finished before the checks run.
        Sincronizar.confirmar(R.id.radioClientes);
        Sincronizar.ateToast("Clientes Atualizados com Sucesso");
        Sincronizar.ateTerminar();

        // The ErpServer's list holds all its customers, so the new one is found by CPF; if several
        // share the CPF, the last match wins.
        JsonObject recebido = null;
        for (JsonObject c : servidor.clientes()) {
            if ("39053344705".equals(c.get("cpfCgc").getAsString())) recebido = c;
        }
        // The whole list is the failure message, showing what arrived instead.
        assertNotNull(servidor.clientes().toString(), recebido);
        assertEquals("JOAO DO TABLET", recebido.get("nomeRazaoSocial").getAsString());
        CustomerBean salvo = clientes.getCliente("39053344705");
        // The device row's code, ignoring surrounding spaces, must equal the code the ErpServer
        // holds for that CPF.
        assertEquals(recebido.get("codigo").getAsString(), salvo.codigo.trim());
        // modificado 0 means the row is no longer pending, and the empty send list below confirms
        // no customer is left to send.
        assertEquals(0, salvo.modificado);
        assertTrue(clientes.getCustomerBeansToSent().isEmpty());
    }

    @Test
    public void roteiroVisitadoVaiAoServidorEFicaEnviado() throws Exception {
        ListSincronizacao tela = Sincronizar.abrir(servidor);
        // The first route sync downloads the routes, so there is an item to mark as visited.
        Sincronizar.confirmar(R.id.radioRota);
        Sincronizar.ateToast("Roteiro Atualizados com Sucesso!");
        Sincronizar.ateTerminar();
        // The salesperson marks the visit to MERCADO SAO JORGE (item 3011 of route 301) as done.
        new RoteiroVisitaItemDAO(tela).alterarStatus(true, 3011);
        RoteiroVisitaDAO roteiros = new RoteiroVisitaDAO(tela);
        // Marking the item leaves exactly one route ready to send.
        assertEquals(1, roteiros.consultarRoteirosProntos().size());

        Sincronizar.confirmar(R.id.radioRota);
        // The upload shows no awaited toast here, so the test waits up to 30 s for the ErpServer
        // to record a route.
        Host.ate(() -> !servidor.roteiros().isEmpty(), 30000);
        Sincronizar.ateTerminar();

        List<JsonObject> enviados = servidor.roteiros();
        // One route, id 301, carrying a single item with status OK: only the route with a visited
        // item is sent.
        assertEquals(1, enviados.size());
        assertEquals(301, enviados.get(0).get("id").getAsInt());
        assertEquals(1, enviados.get(0).getAsJsonArray("items").size());
        assertEquals("OK", enviados.get(0).getAsJsonArray("items").get(0).getAsJsonObject().get("statusItem").getAsString());
    }
}
