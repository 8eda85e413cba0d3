/*
 * Exercises the pending-orders list: sending all orders to the ErpServer from the main list and
 * from a customer's orders tab, the warning when nothing is pending, cancelling and duplicating an
 * opened order, and the duplicate-item warning for items picked from the sales history. Each test
 * method gets its own server, which @After stops. The setup opens the orders screen, and the
 * helpers record orders, press send-all or reopen the screen. Counts are taken before each action
 * because earlier data can leave orders pending, so every assertion compares against those counts
 * and not against absolute numbers.
 */
package br.com.galrifen.forcavendaapp.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.clientes.ClienteActivity;
import br.com.galrifen.forcavendaapp.controller.clientes.ClienteConsultaActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.GerarPedidoActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.HistoricoVendasCliente;
import br.com.galrifen.forcavendaapp.controller.pedido.MenuPedidosActivityTab;
import br.com.galrifen.forcavendaapp.dao.OrderDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import standin.ErpServer;

/** The orders list: send all (sendlist, also from the customer's orders tab), nothing to send, open and cancel, duplicate, a repeated item. */
@RunWith(RobolectricTestRunner.class)
public class PedidoListaTest {

    /**
     * One server per test method, because JUnit creates a new instance for each one.
     */
    private final ErpServer servidor = Passos.servidor(0);

    @Before
    public void pedidos() {
        PassosPedido.principalComClientes(servidor);
        PassosPedido.pedidos();
    }

    /**
     * Stops this method's server so the next method's server starts on its own.
     */
    @After
    public void parar() {
        servidor.stop();
    }

    /**
     * Builds an order with the given item and quantity and saves it without sending, ending on the
     * orders tab.
     */
    private static void gravar(String cliente, String produto, int vezes) {
        PassosPedido.pedidoCom(cliente, produto, vezes);
        Host.menu(R.id.action_gerar_pedido);
        Host.ate(MenuPedidosActivityTab.class);
    }

    /**
     * Opens the floating options and presses send-all; the caller must answer the confirmation
     * dialog that may follow.
     */
    private static void enviarTodos() {
        Host.clicar(R.id.fabOpcoes);
        Host.clicar(R.id.fabEnviarTodos);
    }

    @Test
    public void enviarTodosMandaALista() {
        // Orders already pending before this test are sent as well, so every expected count adds
        // them.
        int pendentes = PassosPedido.aEnviar();
        int enviados = new OrderDAO(Host.atual()).consultarQuantidadeDePedidosEnviados("");
        gravar("MERCADO SAO JORGE", "ARROZ BRANCO", 1);
        gravar("PAO DOURADO", "FEIJAO CARIOCA", 3);
        // Every pending order goes, so the stock falls by what they all hold.
        ProductDAO produtos = new ProductDAO(Host.atual());
        // Expected stock after the send is current stock minus everything pending for the product,
        // for example 120 minus 1 pending unit gives 119.
        double arroz = Double.parseDouble(produtos.getProductById("101").getEstoque()) - quantidadeAEnviar("101");
        double feijao = Double.parseDouble(produtos.getProductById("102").getEstoque()) - quantidadeAEnviar("102");
        enviarTodos();
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ateTexto("Pedidos enviados com sucesso!");

        List<JsonObject> recebidos = servidor.pedidos();
        // The server must receive one order for each pending order, plus one price-table record
        // each.
        assertEquals(pendentes + 2, recebidos.size());
        assertEquals(pendentes + 2, servidor.tabelasDePedido().size());
        OrderDAO dao = new OrderDAO(Host.atual());
        assertTrue(dao.getOrdersNotSend().isEmpty());
        // The sent count grows by the same number, and nothing is left pending.
        assertEquals(enviados + pendentes + 2, (int) dao.consultarQuantidadeDePedidosEnviados(""));
        assertEquals(arroz, Double.parseDouble(produtos.getProductById("101").getEstoque()), 0.001);
        assertEquals(feijao, Double.parseDouble(produtos.getProductById("102").getEstoque()), 0.001);
    }

    /**
     * Sums the quantity of the given product over the items of every unsent order; it returns 0
     * when no pending order holds that product.
     */
    private static double quantidadeAEnviar(String produto) {
        double q = 0;
        for (OrderBean o : new OrderDAO(Host.atual()).getOrdersNotSend()) {
            for (br.com.galrifen.forcavendaapp.bean.PedidoItemBean i : o.getItemBeans()) {
                if (i.getIdProduct().equals(produto)) q += Double.parseDouble(i.getQuantidade());
            }
        }
        return q;
    }

    /**
     * Sends all from a customer's orders tab, then leaves before the answer arrives; the success
     * message must still show and the orders must still be sent.
     */
    @Test
    public void enviarTodosDoClienteESairAntesDaResposta() {
        gravar("MERCADO SAO JORGE", "ARROZ BRANCO", 1);
        // Baseline count, so the later wait can detect the record that this send adds.
        int tabelas = servidor.tabelasDePedido().size();
        Host.voltar();
        Host.ate(PrincipalActivity.class);
        Host.clicar(R.id.btncliente);
        Host.ate(ClienteConsultaActivity.class);
        PassosPedido.tocarLinha(R.id.recycler_clientes, "MERCADO SAO JORGE");
        Host.ate(ClienteActivity.class);
        ((TabLayout) Host.atual().findViewById(R.id.tablayout)).getTabAt(1).view.performClick();
        Host.clicar(R.id.fabOpcoes);
        Host.atual().findViewById(R.id.fabEnviarTodos).performClick();
        // The answer comes after the user has closed the dialog and left the customer.
        ShadowDialog.getLatestDialog().onBackPressed();
        // Leaves the customer screen before the send has finished.
        Host.voltar();
        Host.ate(ClienteConsultaActivity.class);
        Host.ateTexto("Pedidos enviados com sucesso!");
        assertTrue(new OrderDAO(Host.atual()).getOrdersNotSend("1").isEmpty());
        // Waits up to 5000 ms for the server to receive the new price-table record.
        Host.ate(() -> servidor.tabelasDePedido().size() > tabelas, 5000);
    }

    /**
     * Sending all with no pending orders only warns and sends nothing to the server.
     */
    @Test
    public void enviarTodosSemPedidosAvisa() {
        // Any pending orders are sent first, so the list is empty before the real check.
        if (PassosPedido.aEnviar() > 0) {
            enviarTodos();
            Host.dialogo(DialogInterface.BUTTON_POSITIVE);
            Host.ateTexto("Pedidos enviados com sucesso!");
            // Reopens the orders screen so that its list reloads after the send.
            reabrirPedidos();
        }
        int recebidos = servidor.pedidos().size();
        enviarTodos();
        Host.ateTexto("Não há pedidos gravados para enviar!");
        assertEquals(recebidos, servidor.pedidos().size());
    }

    /**
     * Opening a pending order and cancelling it brings the pending count back to its value before
     * the order was saved.
     */
    @Test
    public void pedidoAbertoDaListaECancelado() {
        int antes = PassosPedido.aEnviar();
        gravar("EMPORIO DA MARIA", "ARROZ BRANCO", 1);
        reabrirPedidos();
        // The row is found by a text that differs from the name passed to gravar, and the order
        // screen is then checked for that same text.
        PassosPedido.tocarLinha(R.id.recycler_view_peidosaenviar, "MARIA APARECIDA SOUZA");
        Host.ate(GerarPedidoActivity.class);
        assertTrue(Host.tela(), Host.tela().contains("MARIA APARECIDA SOUZA"));
        Host.menu(R.id.action_cancelar_pedido);
        Host.ateTexto("Deseja realmente cancelar este pedido?");
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ate(MenuPedidosActivityTab.class);
        assertEquals(antes, PassosPedido.aEnviar());
    }

    /**
     * Duplicating an opened order adds a second pending order, for antes + 2 in all, and the copy
     * repeats the customer, product and quantity.
     */
    @Test
    public void pedidoDuplicado() {
        int antes = PassosPedido.aEnviar();
        gravar("MERCEARIA DO ZE", "ARROZ BRANCO", 2);
        reabrirPedidos();
        PassosPedido.tocarLinha(R.id.recycler_view_peidosaenviar, "JOSE CARLOS PEREIRA");
        Host.ate(GerarPedidoActivity.class);
        Host.menu(R.id.action_duplicar_pedido);
        Host.ateTexto("Pedido duplicado");
        assertEquals(antes + 2, PassosPedido.aEnviar());
        OrderBean copia = PassosPedido.ultimoAEnviar();
        assertEquals("3", copia.getCodigocliente());
        assertEquals("101", copia.getItemBeans().get(0).getIdProduct());
        assertEquals(2.0, Double.parseDouble(copia.getItemBeans().get(0).getQuantidade()), 0.001);
    }

    /** ARROZ, FEIJAO, ARROZ from the sales history: the repeated ARROZ is offered for deletion, not FEIJAO. */
    @Test
    @Config(qualifiers = "w800dp-h1280dp") // a tablet: the three history rows on screen at once
    public void itemRepetidoDoHistoricoEOferecidoParaExcluir() {
        // The first order holds two products and is sent, so the customer's sales history holds
        // the rows picked below.
        PassosPedido.pedidoCom("MERCADO SAO JORGE", "ARROZ BRANCO", 1);
        PassosPedido.adicionarItem("FEIJAO CARIOCA", 1);
        Host.menu(R.id.action_gerar_pedido);
        Host.ate(MenuPedidosActivityTab.class);
        enviarTodos();
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ateTexto("Pedidos enviados com sucesso!");

        PassosPedido.novoPedido();
        PassosPedido.escolherCliente("MERCADO SAO JORGE");
        Host.ate(GerarPedidoActivity.class);
        PassosPedido.formaPagamento("A VISTA");
        Host.menu(R.id.action_historico_cliente);
        HistoricoVendasCliente historico = Host.ate(HistoricoVendasCliente.class);
        Host.ateTexto("Registros Atualizados com Sucesso!");
        ListView lista = historico.findViewById(R.id.list_view);
        // Waits up to 5000 ms for all three history rows; the tablet size set in the annotation
        // keeps them on screen.
        Host.ate(() -> lista.getChildCount() >= 3, 5000);
        // Ticks every history row, so the repeated product reaches the new order twice.
        for (int i = 0; i < lista.getChildCount(); i++) PassosPedido.tocar(lista.getChildAt(i).findViewById(R.id.cb_data));
        Host.menu(R.id.action_gerar_vendas_cliente);
        Host.ate(GerarPedidoActivity.class);
        Host.menu(R.id.action_gerar_pedido);
        Host.ateTexto("Duplicidade encontrada!");
        // Keeps only the text from the dialog marker onward, so the check ignores the order screen
        // underneath.
        String dialogo = Host.tela().substring(Host.tela().indexOf("[diálogo]"));
        assertTrue(dialogo, dialogo.contains("ARROZ BRANCO") && !dialogo.contains("FEIJAO"));
    }

    /** Leaves Pedidos and opens it again (Host only pauses the screen below, so its tab reloads here). */
    private static void reabrirPedidos() {
        // Goes up to the main screen and back to Pedidos, which makes the orders tab load again.
        Host.menu(android.R.id.home);
        Host.ate(br.com.galrifen.forcavendaapp.controller.PrincipalActivity.class);
        PassosPedido.pedidos();
    }
}
