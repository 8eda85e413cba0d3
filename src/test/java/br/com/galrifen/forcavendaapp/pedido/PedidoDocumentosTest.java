/*
 * Covers two order documents: the order rendered as a PDF and opened in an outside viewer, and
 * items carried from the customer's sales history into a new order. Each test method gets its own
 * ErpServer, which is stopped afterwards. The setup clears Host.externos, so the first outside
 * intent a test finds is its own. PdfDocument runs on SombraPdfDocument, and the test reads the
 * written file back as text.
 */
package br.com.galrifen.forcavendaapp.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.pedido.GerarPedidoActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.HistoricoVendasCliente;
import br.com.galrifen.forcavendaapp.util.Util;
import standin.ErpServer;

/**
 * The order as PDF; the customer's sales history into the order. PdfDocument runs on {@link SombraPdfDocument} (Robolectric has no shadow for it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SombraPdfDocument.class)
public class PedidoDocumentosTest {

    private final ErpServer servidor = Passos.servidor(0);

    @Before
    public void pedido() {
        PassosPedido.principalComClientes(servidor);
        PassosPedido.pedidos();
        // Emptied here so that index 0 in the PDF test is the intent this test fired.
        Host.externos.clear();
    }

    @After
    public void parar() {
        servidor.stop();
    }

    @Test
    public void pedidoEmPdfAbreOArquivo() throws Exception {
        PassosPedido.pedidoCom("MERCADO SAO JORGE", "ARROZ BRANCO", 1);
        Host.menu(R.id.action_visualizar_em_pdf);
        Host.ateTexto("Você NÃO deseja apresentar os campos ACRÉSCIMO e DESCONTO ?");
        // A negative answer to this question keeps the surcharge and discount fields in the PDF.
        Host.dialogo(DialogInterface.BUTTON_NEGATIVE);
        // Polls for up to 5000 ms until the app has started an outside activity.
        Host.ate(() -> !Host.externos.isEmpty(), 5000);
        // The started intent is a chooser, so the viewing intent is taken from its EXTRA_INTENT.
        Intent ver = Host.externos.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        // Finds the file by the last segment of the viewer's URI, under .Quantum/pdf in the app's
        // storage directory.
        String pdf = Files.readString(Path.of(Util.storegaDirectory(), ".Quantum/pdf", ver.getData().getLastPathSegment()));
        assertTrue(pdf, pdf.contains("Cliente: MERCADO SAO JORGE LTDA\n") && pdf.contains("ARROZ BRANCO TIPO 1 5KG\n"));
        // One unit at 24,90 gives this total; Brazilian currency formatting puts a non-breaking
        // space after R$.
        assertTrue(pdf, pdf.contains("TOTAL: R$\u00a024,90\n"));
    }

    @Test
    public void historicoDeVendasDoClienteLevaOItemAoPedido() {
        PassosPedido.novoPedido();
        PassosPedido.escolherCliente("MERCADO SAO JORGE");
        Host.ate(GerarPedidoActivity.class);
        PassosPedido.formaPagamento("A VISTA");
        Host.menu(R.id.action_historico_cliente);
        HistoricoVendasCliente h = Host.ate(HistoricoVendasCliente.class);
        Host.ateTexto("Registros Atualizados com Sucesso!");
        ListView lista = h.findViewById(R.id.list_view);
        // History rows load after the success message, so the test waits up to 5000 ms for the
        // first row.
        Host.ate(() -> lista.getChildCount() > 0, 5000);
        // Ticks the first history row, then uses the menu action to turn the ticked rows into
        // order items.
        PassosPedido.tocar(lista.getChildAt(0).findViewById(R.id.cb_data));
        Host.menu(R.id.action_gerar_vendas_cliente);
        Host.ate(GerarPedidoActivity.class);
        Host.ateTexto("produto(s) inserido");
        Host.clicar(R.id.txtmostrar_itens);
        // The items section must show a count other than zero.
        assertTrue(Host.tela(), Host.tela().contains("Itens") && !Host.tela().contains("0.00 Item"));
    }
}
