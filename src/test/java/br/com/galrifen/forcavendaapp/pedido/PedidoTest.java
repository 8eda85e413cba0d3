/*
 * Drives the order screens end to end under Robolectric against an ErpServer made by
 * Passos.servidor(0). The first test builds an order through the PassosPedido steps and saves it,
 * then checks what OrderDAO reads back. It then reopens the order from the to-send tab, sends it
 * online, and compares the JSON the server received with the local database and the sent tab. The
 * second test opens the item picker of a new order and checks that its search narrows the product
 * rows. Every step waits through Host for the next screen or text before touching it.
 */
package br.com.galrifen.forcavendaapp.pedido;

import static org.junit.Assert.assertEquals;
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
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.GerarPedidoActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.ItensPedidoActivy;
import br.com.galrifen.forcavendaapp.controller.pedido.MenuPedidosActivityTab;
import br.com.galrifen.forcavendaapp.dao.OrderDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import standin.ErpServer;

/**
 * The order's main path: a new order with an item, saved, listed, opened and sent online, then in
 * the sent tab; and the product search of the item picker.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidoTest {

    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    @Test
    public void novoPedidoGravadoListadoEEnviadoOnline() {
        PassosPedido.principalComClientes(servidor);
        PassosPedido.pedidos();
        // With ARROZ BRANCO priced 24.90, two units give the 49,80 checked below; the header shows
        // the customer's full registered name, hence the LTDA suffix.
        GerarPedidoActivity g = PassosPedido.pedidoCom("MERCADO SAO JORGE", "ARROZ BRANCO", 2);
        String tela = Host.tela();
        assertTrue(tela, tela.contains("MERCADO SAO JORGE LTDA"));
        // The item count is printed with a dot and the money with a comma, so each assertion
        // matches its own format.
        assertTrue(tela, tela.contains("2.00 Itens"));
        assertTrue(tela, tela.contains("49,80"));

        ((android.widget.EditText) g.findViewById(R.id.edtobs1)).setText("ENTREGAR PELA MANHA");
        // Saving returns to the orders tab with a success text; both are waited for so the
        // database is read only after the save.
        Host.menu(R.id.action_gerar_pedido);
        Host.ate(MenuPedidosActivityTab.class);
        Host.ateTexto("Pedido gravado com sucesso!");
        // The saved order must be the only unsent one, for customer code 1, with a single item of
        // product 101 whose quantity is stored as text and parses to 2.0.
        List<OrderBean> aEnviar = new OrderDAO(Host.atual()).getOrdersNotSend();
        assertEquals(1, aEnviar.size());
        OrderBean gravado = aEnviar.get(0);
        assertEquals("1", gravado.getCodigocliente());
        assertEquals(1, gravado.getItemBeans().size());
        assertEquals("101", gravado.getItemBeans().get(0).getIdProduct());
        assertEquals(2.0, Double.parseDouble(gravado.getItemBeans().get(0).getQuantidade()), 0.001);
        // Host only pauses the screen below another (Android stops it), so the tab, which reloads in
        // onStart, is seen fresh by leaving Pedidos and opening it again.
        Host.menu(android.R.id.home);
        Host.ate(PrincipalActivity.class);
        PassosPedido.pedidos();
        // The reopened tab's to-send counters: one order totalling 49,80.
        assertEquals(Host.tela(), "1", PassosPedido.texto(Host.atual(), R.id.txtQtdvlVendasaEnviar));
        assertTrue(Host.tela(), PassosPedido.texto(Host.atual(), R.id.txtTotalvlVendasaEnviar).contains("49,80"));

        // Opening the row brings the order back into GerarPedidoActivity, where the send-online
        // menu action is.
        PassosPedido.tocarLinha(R.id.recycler_view_peidosaenviar, "MERCADO SAO JORGE");
        Host.ate(GerarPedidoActivity.class);
        Host.menu(R.id.action_enviar_pedido_online);
        Host.ate(MenuPedidosActivityTab.class);
        Host.ateTexto("Pedido enviado com sucesso!");

        // Server side: exactly one order posted, with the customer's CNPJ, the observation typed
        // earlier, and product 101 as an integer code.
        List<JsonObject> recebidos = servidor.pedidos();
        assertEquals(1, recebidos.size());
        JsonObject p = recebidos.get(0);
        assertEquals("12345678000195", p.get("cpfCnpjCliente").getAsString());
        assertEquals("ENTREGAR PELA MANHA", p.get("obs1").getAsString());
        assertEquals(101, p.getAsJsonArray("itemOrcamento").get(0).getAsJsonObject().get("codProduto").getAsInt());
        // The code the server gave is written back into the local order as codpedido_enviado.
        // Stock of 101 drops from 120 to 118 by the 2 units sent, and nothing is left to send.
        int codigoServidor = p.get("codigo").getAsInt();
        OrderBean enviado = new OrderDAO(Host.atual()).getOrderById(gravado.getCodigo());
        assertEquals(codigoServidor, (int) enviado.getCodpedido_enviado());
        assertEquals(1, servidor.tabelasDePedido().size());
        assertEquals(118.0, Double.parseDouble(new ProductDAO(Host.atual()).getProductById("101").getEstoque()), 0.001);
        assertTrue(new OrderDAO(Host.atual()).getOrdersNotSend().isEmpty());

        // The sent tab lists it under the server's number.
        Host.menu(android.R.id.home);
        Host.ate(PrincipalActivity.class);
        PassosPedido.pedidos();
        ((androidx.viewpager.widget.ViewPager) Host.atual().findViewById(R.id.viewpager)).setCurrentItem(1);
        String linha = PassosPedido.textos(PassosPedido.linha(R.id.recycler_viewpedidosenviados, "Nº " + codigoServidor));
        assertTrue(linha, linha.contains("MERCADO SAO JORGE LTDA"));
        // A search that finds nothing, then the field cleared: the whole list is back.
        androidx.appcompat.widget.SearchView busca = Host.atual().findViewById(R.id.search_enviados);
        // The looper runs 1.5 s so the empty search settles before the query is cleared; the last
        // lookup then expects the row back.
        busca.setQuery("ZZZ", false);
        Host.rodar(1500);
        busca.setQuery("", false);
        PassosPedido.linha(R.id.recycler_viewpedidosenviados, "Nº " + codigoServidor);
    }

    @Test
    public void buscaNaListaDeProdutos() {
        // Only a customer and a payment form are set before the picker opens, so the order has no
        // item yet.
        PassosPedido.principalComClientes(servidor);
        PassosPedido.pedidos();
        PassosPedido.novoPedido();
        PassosPedido.escolherCliente("MERCADO SAO JORGE");
        Host.ate(GerarPedidoActivity.class);
        PassosPedido.formaPagamento("A VISTA");
        Host.clicar(R.id.btn_selecionarproduto);
        ItensPedidoActivy itens = Host.ate(ItensPedidoActivy.class);
        ((androidx.appcompat.widget.SearchView) itens.findViewById(R.id.search_itenspedido)).setQuery("FEIJAO", false);
        PassosPedido.linha(R.id.recycler_itenspedido, "FEIJAO CARIOCA");
        Host.rodar(500);
        androidx.recyclerview.widget.RecyclerView lista = itens.findViewById(R.id.recycler_itenspedido);
        // Every visible row either names FEIJAO or has no Código text, so rows that are not
        // products do not fail the check.
        for (int i = 0; i < lista.getChildCount(); i++) {
            String linha = PassosPedido.textos(lista.getChildAt(i));
            assertTrue(linha, linha.contains("FEIJAO") || !linha.contains("Código"));
        }
    }
}
