package br.com.galrifen.forcavendaapp.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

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
import standin.ErpServer;

/**
 * The saved order sent by e-mail with its PDF attached. Its own class: FileProvider keeps the
 * first test's file roots in a static cache, and Robolectric gives each test method its own
 * folders. PdfDocument runs on {@link SombraPdfDocument} (Robolectric has no shadow for it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SombraPdfDocument.class)
public class PedidoEmailTest {

    private final ErpServer servidor = Passos.servidor(0);

    @Before
    public void pedido() {
        PassosPedido.principalComClientes(servidor);
        PassosPedido.pedidos();
        Host.externos.clear();
    }

    @After
    public void parar() {
        servidor.stop();
    }

    @Test
    public void pedidoPorEmailComOPdfAnexo() {
        // A saved order, opened from the list: its customer comes whole from the database (the
        // customer picker hands back only code, names and document, no e-mail).
        PassosPedido.pedidoCom("MERCADO SAO JORGE", "ARROZ BRANCO", 1);
        Host.menu(R.id.action_gerar_pedido);
        Host.ate(br.com.galrifen.forcavendaapp.controller.pedido.MenuPedidosActivityTab.class);
        Host.menu(android.R.id.home);
        Host.ate(br.com.galrifen.forcavendaapp.controller.PrincipalActivity.class);
        PassosPedido.pedidos();
        PassosPedido.tocarLinha(R.id.recycler_view_peidosaenviar, "MERCADO SAO JORGE");
        Host.ate(GerarPedidoActivity.class);
        Host.menu(R.id.action_enviar_pedido_email);
        Host.ateTexto("Você NÃO deseja apresentar os campos ACRÉSCIMO e DESCONTO ?");
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ate(() -> !Host.externos.isEmpty(), 5000);
        Intent email = Host.externos.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("compras@mercadosaojorge.com.br", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertNotNull(email.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(email.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".pdf"));
    }
}
