/*
 * Runs the order screens with the ErpServer set to allow sales to customers in debt after a
 * confirmation, sales of products with zero stock, and item discounts by percent. A static server
 * is created by the first test method and reused by the later ones, so orders recorded by one
 * method stay on the server for the next. Before each method the main screen is opened with the
 * customer list and then the orders screen. Each test drives the screens through Host and
 * PassosPedido and then checks the text on screen or the last order waiting to be sent.
 */
package br.com.galrifen.forcavendaapp.pedido;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.controller.clientes.ClienteConsultaActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.EditarItemActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.GerarPedidoActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.ItensPedidoActivy;
import br.com.galrifen.forcavendaapp.controller.pedido.MenuPedidosActivityTab;
import standin.ErpServer;

/**
 * The same rules with the other settings the server may hand the device: sale to a customer in
 * debt allowed after the salesperson confirms (permitir_vendas_clientesnegativados = 1) and sale
 * with zero stock allowed (permitir_venda_estoque_zerado = S), item discount and surcharge by
 * percent (permitir_desconto_item = N).
 */
@RunWith(RobolectricTestRunner.class)
public class PedidoAjustesTest {

    /** One stand-in for the class's methods, as for their shared install; the class's JVM ends with it. */
    private static ErpServer servidor;

    /**
     * Opens the main screen with customers and then the orders screen before every test, in that
     * order, against the shared server.
     */
    @Before
    public void pedidos() throws IOException {
        // The field is static, so only the first test method builds the server with these three
        // settings, and every later method reuses it.
        if (servidor == null) {
            servidor = PassosPedido.servidorCom("permitir_vendas_clientesnegativados", "1", "permitir_venda_estoque_zerado", "S",
                    "permitir_desconto_item", "N");
        }
        PassosPedido.principalComClientes(servidor);
        PassosPedido.pedidos();
    }

    /**
     * With the debt setting on, choosing a customer in debt asks for confirmation instead of
     * refusing; the positive answer brings the customer onto the new order.
     */
    @Test
    public void clienteNegativadoEscolhidoAposConfirmar() {
        PassosPedido.novoPedido();
        Host.clicar(R.id.linearselecionarcliente);
        Host.ate(ClienteConsultaActivity.class);
        PassosPedido.tocarLinha(R.id.recycler_clientes, "SABOR CAIPIRA");
        Host.ateTexto("Cliente com impedimento financeiro! Deseja continuar com a venda?");
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ate(GerarPedidoActivity.class);
        // The order screen shows the customer's full name, not the short text that was tapped in
        // the list.
        Host.ateTexto("RESTAURANTE SABOR CAIPIRA LTDA");
    }

    @Test
    public void produtoSemEstoqueEntraNoPedido() {
        // Without the zero-stock setting this product would be refused, as the stricter settings
        // test shows.
        PassosPedido.pedidoCom("MERCADO SAO JORGE", "MACARRAO", 2); // stock 0
        Host.menu(R.id.action_gerar_pedido);
        Host.ate(MenuPedidosActivityTab.class);
        // Saving the order leads to the orders tab, and the last pending order holds product "106"
        // with quantity 2.
        OrderBean gravado = PassosPedido.ultimoAEnviar();
        assertEquals("106", gravado.getItemBeans().get(0).getIdProduct());
        assertEquals(2.0, Double.parseDouble(gravado.getItemBeans().get(0).getQuantidade()), 0.001);
    }

    /**
     * A 5% item discount set in one edit must survive a second edit that changes only the
     * quantity.
     */
    @Test
    public void descontoDoItemFicaAoReabrirOProduto() {
        PassosPedido.novoPedido();
        PassosPedido.escolherCliente("MERCADO SAO JORGE");
        Host.ate(GerarPedidoActivity.class);
        PassosPedido.formaPagamento("A VISTA");
        Host.clicar(R.id.btn_selecionarproduto);
        Host.ate(ItensPedidoActivy.class);
        PassosPedido.tocarLinha(R.id.recycler_itenspedido, "ARROZ BRANCO");
        ((EditText) Host.ate(EditarItemActivity.class).findViewById(R.id.editdesc_editar_itens)).setText("5");
        Host.clicar(R.id.btn_salvar_itens);
        Host.ate(ItensPedidoActivy.class);
        // Opened again for the quantity alone, then saved.
        PassosPedido.tocarLinha(R.id.recycler_itenspedido, "ARROZ BRANCO");
        ((EditText) Host.ate(EditarItemActivity.class).findViewById(R.id.editqtd_editar_itens)).setText("2");
        Host.clicar(R.id.btn_salvar_itens);
        Host.ate(ItensPedidoActivy.class);
        // Saves the item list from its menu through the Robolectric shadow, which returns to the
        // order screen.
        org.robolectric.Shadows.shadowOf(Host.atual()).clickMenuItem(R.id.action_salvar_produto);
        Host.ate(GerarPedidoActivity.class);
        Host.menu(R.id.action_gerar_pedido);
        Host.ate(MenuPedidosActivityTab.class);
        OrderBean gravado = PassosPedido.ultimoAEnviar();
        assertEquals(2.0, Double.parseDouble(gravado.getItemBeans().get(0).getQuantidade()), 0.001);
        // The discount from the first edit is still stored after the quantity-only edit.
        assertEquals(5.0, Double.parseDouble(gravado.getItemBeans().get(0).getPercdescitem()), 0.001);
    }
}
