package br.com.galrifen.forcavendaapp.pedido;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.controller.clientes.ClienteConsultaActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.GerarPedidoActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.MenuPedidosActivityTab;
import standin.ErpServer;

/**
 * The same rules with the other settings the server may hand the device: sale to a customer in
 * debt allowed after the salesperson confirms (permitir_vendas_clientesnegativados = 1) and sale
 * with zero stock allowed (permitir_venda_estoque_zerado = S).
 */
@RunWith(RobolectricTestRunner.class)
public class PedidoAjustesTest {

    /** One stand-in for the class's methods, as for their shared install; the class's JVM ends with it. */
    private static ErpServer servidor;

    @Before
    public void pedidos() throws IOException {
        if (servidor == null) {
            servidor = PassosPedido.servidorCom("permitir_vendas_clientesnegativados", "1", "permitir_venda_estoque_zerado", "S");
        }
        PassosPedido.principalComClientes(servidor);
        PassosPedido.pedidos();
    }

    @Test
    public void clienteNegativadoEscolhidoAposConfirmar() {
        PassosPedido.novoPedido();
        Host.clicar(R.id.linearselecionarcliente);
        Host.ate(ClienteConsultaActivity.class);
        PassosPedido.tocarLinha(R.id.recycler_clientes, "SABOR CAIPIRA");
        Host.ateTexto("Cliente com impedimento financeiro! Deseja continuar com a venda?");
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ate(GerarPedidoActivity.class);
        Host.ateTexto("RESTAURANTE SABOR CAIPIRA LTDA");
    }

    @Test
    public void produtoSemEstoqueEntraNoPedido() {
        PassosPedido.pedidoCom("MERCADO SAO JORGE", "MACARRAO", 2); // stock 0
        Host.menu(R.id.action_gerar_pedido);
        Host.ate(MenuPedidosActivityTab.class);
        OrderBean gravado = PassosPedido.ultimoAEnviar();
        assertEquals("106", gravado.getItemBeans().get(0).getIdProduct());
        assertEquals(2.0, Double.parseDouble(gravado.getItemBeans().get(0).getQuantidade()), 0.001);
    }
}
