package br.com.galrifen.forcavendaapp.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.config.ConfigActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.MenuPedidosActivityTab;
import br.com.galrifen.forcavendaapp.dao.OrderDAO;
import standin.ErpServer;

/**
 * With envio_direto_caixa on (the server's settings for the device say so): the order sent online
 * goes to the store's print server, and orders the cash desk returns come back to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidoCaixaTest {

    /**
     * One stand-in for the class's methods, as for their shared install: the orders it numbers
     * stay unique (a fresh one would number again from its seed and the device would hold two
     * orders under one server number). The class's JVM ends with it.
     */
    private static ErpServer servidor;

    @Before
    public void iniciar() throws IOException {
        if (servidor == null) servidor = PassosPedido.servidorCom("envio_direto_caixa", "S");
        PassosPedido.principalComClientes(servidor);
    }

    /** Sends a new order online from its screen and answers the server's codigo for it. */
    private int enviarPedido() {
        PassosPedido.pedidos();
        PassosPedido.pedidoCom("MERCADO SAO JORGE", "ARROZ BRANCO", 1);
        Host.menu(R.id.action_enviar_pedido_online);
        Host.ate(MenuPedidosActivityTab.class);
        Host.ateTexto("Pedido enviado com sucesso!");
        List<JsonObject> recebidos = servidor.pedidos();
        return recebidos.get(recebidos.size() - 1).get("codigo").getAsInt();
    }

    @Test
    public void pedidoEnviadoVaiParaAImpressoraDaLoja() {
        Host.clicar(R.id.btnconfig);
        ConfigActivity c = Host.ate(ConfigActivity.class);
        ((EditText) c.findViewById(R.id.edtipImpressora)).setText("127.0.0.1");
        ((EditText) c.findViewById(R.id.edtportaImpressora)).setText(String.valueOf(servidor.port()));
        Host.clicar(R.id.btnAtivar);
        Host.ate(PrincipalActivity.class);

        int antes = servidor.impressoes().size();
        int codigo = enviarPedido();
        List<JsonObject> impressoes = servidor.impressoes();
        assertEquals(antes + 1, impressoes.size());
        assertEquals(String.valueOf(codigo), impressoes.get(antes).get("codigo").getAsString());
    }

    @Test
    public void pedidoRetornadoDoCaixaVoltaEEReenviado() {
        int codigo = enviarPedido();
        assertTrue(new OrderDAO(Host.atual()).getOrdersNotSend().isEmpty());
        assertTrue(servidor.loja(1).marcarParaRetorno(codigo));

        Host.menu(android.R.id.home);
        Host.ate(PrincipalActivity.class);
        Host.ateTexto("Pedido(s) Retornado com Sucesso!");
        List<OrderBean> voltaram = new OrderDAO(Host.atual()).getOrdersNotSend();
        assertEquals(1, voltaram.size());
        assertEquals(codigo, (int) voltaram.get(0).getCodpedido_enviado());

        // Sent again from the list: the server gets it under the same codigo.
        PassosPedido.pedidos();
        PassosPedido.tocarLinha(R.id.recycler_view_peidosaenviar, "MERCADO SAO JORGE");
        Host.ate(br.com.galrifen.forcavendaapp.controller.pedido.GerarPedidoActivity.class);
        Host.menu(R.id.action_enviar_pedido_online);
        Host.ate(MenuPedidosActivityTab.class);
        Host.ateTexto("Pedido enviado com sucesso!");
        List<JsonObject> recebidos = servidor.pedidos();
        assertEquals(codigo, recebidos.get(recebidos.size() - 1).get("codigo").getAsInt());
        assertTrue(new OrderDAO(Host.atual()).getOrdersNotSend().isEmpty());
    }
}
