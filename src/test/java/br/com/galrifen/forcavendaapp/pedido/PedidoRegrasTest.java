/*
 * Checks the rules of a new order under the server's default settings. It covers refusals for a
 * customer in debt, a product without stock, an order without items and prices or discounts beyond
 * the limit. It also covers surcharges from the payment terms, prices from the customer's price
 * table and a send with the server down. Each test method gets its own ErpServer. The @After stop
 * is skipped when a test has already stopped the server itself, which is what the flag records.
 * Checks read the screen text, the current activity, the last pending order or what the server
 * received.
 */
package br.com.galrifen.forcavendaapp.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.Cod_TabelaPrecoBean;
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.controller.clientes.ClienteConsultaActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.DescontoActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.EditarItemActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.GerarPedidoActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.ItensPedidoActivy;
import br.com.galrifen.forcavendaapp.controller.pedido.MenuPedidosActivityTab;
import standin.ErpServer;

/**
 * The rules a new order rests on, with the seed device's settings: no sale to a customer in debt,
 * none of a product without stock, no order without items, item price and order discount within
 * porcentagem_desconto_total (10%), prices by the customer's price table, and the send refused with
 * the server down.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidoRegrasTest {

    /**
     * Created once per test method, because JUnit builds a new instance for each one.
     */
    private final ErpServer servidor = Passos.servidor(0);
    /**
     * Set by the test that stops the server itself before the send.
     */
    private boolean parado;

    @Before
    public void pedidos() {
        PassosPedido.principalComClientes(servidor);
        PassosPedido.pedidos();
    }

    @After
    public void parar() {
        // Stops the server only when the test has not already stopped it.
        if (!parado) servidor.stop();
    }

    @Test
    public void clienteNegativadoNaoPodeSerEscolhido() {
        PassosPedido.novoPedido();
        Host.clicar(R.id.linearselecionarcliente);
        Host.ate(ClienteConsultaActivity.class);
        PassosPedido.tocarLinha(R.id.recycler_clientes, "SABOR CAIPIRA");
        Host.ateTexto("Cliente negativado! Venda não permitida!");
        // The refusal keeps the customer search on screen, so no order screen opens.
        assertTrue(Host.atual() instanceof ClienteConsultaActivity);
    }

    @Test
    public void produtoSemEstoqueNaoEntraNoPedido() {
        PassosPedido.novoPedido();
        PassosPedido.escolherCliente("MERCADO SAO JORGE");
        Host.ate(GerarPedidoActivity.class);
        PassosPedido.formaPagamento("A VISTA");
        Host.clicar(R.id.btn_selecionarproduto);
        Host.ate(ItensPedidoActivy.class);
        // Presses the add button on the product's row, not the row itself.
        PassosPedido.tocar(PassosPedido.linha(R.id.recycler_itenspedido, "MACARRAO").findViewById(R.id.btnAdd));
        Host.ateTexto("Item com Estoque ZERADO/NEGATIVO!");
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        String linha = PassosPedido.textos(PassosPedido.linha(R.id.recycler_itenspedido, "MACARRAO"));
        // After the warning the row still shows a quantity of 0.0.
        assertTrue(linha, linha.contains("| 0.0 |"));
    }

    @Test
    public void pedidoSemItensNaoEGravado() {
        int antes = PassosPedido.aEnviar();
        PassosPedido.novoPedido();
        PassosPedido.escolherCliente("MERCADO SAO JORGE");
        Host.ate(GerarPedidoActivity.class);
        Host.menu(R.id.action_gerar_pedido);
        Host.ateTexto("Informar itens no pedido!");
        assertTrue(Host.atual() instanceof GerarPedidoActivity);
        // The pending count is unchanged, so nothing was stored.
        assertEquals(antes, PassosPedido.aEnviar());
    }

    /**
     * With the 10% limit on 24,90, any price under 22,41 is refused, and an accepted price is
     * stored as the unit price.
     */
    @Test
    public void precoDoItemSoBaixaAteOLimiteDeDesconto() {
        PassosPedido.pedidoCom("MERCADO SAO JORGE", "ARROZ BRANCO", 2);
        Host.clicar(R.id.txtmostrar_itens);
        PassosPedido.tocarLinha(R.id.recycler_produtos_pedido, "ARROZ BRANCO");
        EditarItemActivity e = Host.ate(EditarItemActivity.class);
        EditText preco = e.findViewById(R.id.editpreco_liquido_editar_itens);
        preco.setText("20.00"); // 19,7% below 24,90
        Host.clicar(R.id.btn_salvar_itens);
        Host.ateTexto("Desconto superior ao permitido!");
        // The refused price leaves the edit screen open, so the same field can be corrected.
        assertTrue(Host.atual() instanceof EditarItemActivity);

        preco.setText("24.00"); // 3,6% below
        Host.clicar(R.id.btn_salvar_itens);
        Host.ate(GerarPedidoActivity.class);
        Host.ateTexto("48,00"); // 2 × 24,00
        Host.menu(R.id.action_gerar_pedido);
        Host.ate(MenuPedidosActivityTab.class);
        OrderBean gravado = PassosPedido.ultimoAEnviar();
        // The stored unit price is the edited price, not the price list's.
        assertEquals(24.0, Double.parseDouble(gravado.getItemBeans().get(0).getUnitPrice()), 0.001);
    }

    @Test
    public void quantidadeAcimaDoEstoqueVoltaParaUm() {
        PassosPedido.pedidoCom("MERCADO SAO JORGE", "ARROZ BRANCO", 1);
        Host.clicar(R.id.txtmostrar_itens);
        PassosPedido.tocarLinha(R.id.recycler_produtos_pedido, "ARROZ BRANCO");
        EditarItemActivity e = Host.ate(EditarItemActivity.class);
        EditText quantidade = e.findViewById(R.id.editqtd_editar_itens);
        // The warning appears from the text entry alone, without a save click, and the quantity
        // field is reset.
        quantidade.setText("500"); // stock 120
        Host.ateTexto("Quantidade informada maior que o saldo disponível no estoque!");
        assertEquals("1", quantidade.getText().toString());
    }

    @Test
    public void formaDePagamentoAcrescentaAoPreco() {
        PassosPedido.novoPedido();
        PassosPedido.escolherCliente("MERCADO SAO JORGE");
        Host.ate(GerarPedidoActivity.class);
        PassosPedido.formaPagamento("30 DIAS"); // 2,5%
        PassosPedido.adicionarItem("ARROZ BRANCO", 1);
        Host.ate(GerarPedidoActivity.class);
        Host.menu(R.id.action_gerar_pedido);
        Host.ate(MenuPedidosActivityTab.class);
        OrderBean gravado = PassosPedido.ultimoAEnviar();
        // The stored payment terms code is "2" for the 30-day option.
        assertEquals("2", gravado.getCond_pagto());
        // 24,90 × 1,025 = 25,5225, stored as 25.52 within the tolerance.
        assertEquals(25.52, Double.parseDouble(gravado.getItemBeans().get(0).getUnitPrice()), 0.001); // 24,90 + 2,5%
    }

    @Test
    public void descontoNoTotalSoAteOLimite() {
        // A 15% discount is over the 10% limit, so it is refused and the discount screen stays
        // open.
        PassosPedido.pedidoCom("MERCADO SAO JORGE", "ARROZ BRANCO", 2); // 49,80
        Host.clicar(R.id.btn_selecionardesconto);
        DescontoActivity d = Host.ate(DescontoActivity.class);
        ((EditText) d.findViewById(R.id.editDesconto)).setText("15");
        Host.menu(R.id.action_editar_item_salvar_desconto);
        Host.ateTexto("Desconto superior ao permitido!");
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.atual() instanceof DescontoActivity);

        ((EditText) d.findViewById(R.id.editDesconto)).setText("5");
        Host.menu(R.id.action_editar_item_salvar_desconto);
        Host.ate(GerarPedidoActivity.class);
        Host.ateTexto("47,31"); // 49,80 less 5%
        // The discount itself is 49,80 × 5% = 2,49.
        assertTrue(Host.tela(), Host.tela().contains("2,49"));
    }

    @Test
    public void precoPelaTabelaDoClienteEEnviadoComATabela() {
        PassosPedido.novoPedido();
        PassosPedido.escolherCliente("PAO DOURADO");
        Host.ate(GerarPedidoActivity.class);
        PassosPedido.formaPagamento("A VISTA");
        Spinner tabelas = Host.atual().findViewById(R.id.spinner_TabelaPreco);
        // Waits up to 5000 ms for the customer's two price tables to load.
        Host.ate(() -> tabelas.getCount() == 2, 5000);
        for (int i = 0; i < tabelas.getCount(); i++) {
            if (((Cod_TabelaPrecoBean) tabelas.getItemAtPosition(i)).getDescricao().equals("TABELA ATACADO")) tabelas.setSelection(i);
        }
        // Gives the selection 500 ms to take effect before the item is added, so the item takes
        // the wholesale price.
        Host.rodar(500);
        PassosPedido.adicionarItem("ARROZ BRANCO", 2);
        Host.ate(GerarPedidoActivity.class);
        Host.ateTexto("45,82"); // 2 × 22,91 (ATACADO), not 24,90

        // Sends online from the screen's button, which first shows a waiting dialog.
        Host.atual().findViewById(R.id.btn_enviar_pedido).performClick();
        // The screen waits for the server with its dialog up.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(android.app.Dialog::isShowing));
        Host.ate(MenuPedidosActivityTab.class);
        Host.ateTexto("Pedido enviado com sucesso!");
        // The server records the chosen table's idtabprecos with the order, and receives the item
        // at the table price.
        JsonObject tabela = servidor.tabelasDePedido().get(0);
        assertEquals(2, tabela.get("idtabprecos").getAsInt());
        assertEquals(1, servidor.pedidos().size());
        JsonObject item = servidor.pedidos().get(0).getAsJsonArray("itemOrcamento").get(0).getAsJsonObject();
        assertEquals(22.91, item.get("punitario").getAsDouble(), 0.001);
    }

    /**
     * With the server stopped, the send warns, the order screen stays open and the order stays
     * pending.
     */
    @Test
    public void envioComServidorForaAvisaEPedidoFicaAEnviar() {
        PassosPedido.pedidoCom("MERCADO SAO JORGE", "ARROZ BRANCO", 1);
        servidor.stop();
        // Tells @After not to stop the server again.
        parado = true;
        Host.menu(R.id.action_enviar_pedido_online);
        Host.ateTexto("Por favor, verifique a conexão com a internet.");
        assertTrue(Host.atual() instanceof GerarPedidoActivity);
        OrderBean gravado = PassosPedido.ultimoAEnviar();
        assertEquals("101", gravado.getItemBeans().get(0).getIdProduct());
        // An order that never reached the server still has a server order number of 0.
        assertEquals(0L, gravado.getCodpedido_enviado());
    }
}
