package br.com.galrifen.forcavendaapp.sincronizacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.sincronizacao.ListSincronizacao;
import br.com.galrifen.forcavendaapp.dao.PricesTableDAO;
import standin.ErpServer;

/**
 * A customer-price-table link made on the tablet (the device links customers to tables): the sync
 * asks, per customer, whether to send it, and sends it (atualizarVinculacao). Its own install: the
 * link stays on the tablet while the stand-in restarts with its seed data.
 */
@RunWith(RobolectricTestRunner.class)
public class VinculoTest {

    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    @Test
    public void vinculoDoTabletVaiAoServidorQuandoOVendedorConfirma() throws Exception {
        ListSincronizacao tela = Sincronizar.abrir(servidor);
        Sincronizar.confirmar(R.id.radioClientes);
        Sincronizar.ateToast("Clientes Atualizados com Sucesso");
        Sincronizar.ateTerminar();
        // MERCADO SAO JORGE (1) uses table 1 on the server; on the tablet it is linked to table 2 too.
        assertTrue(new PricesTableDAO(tela).vincularTabpreco(List.of("2"), List.of(), "1"));

        Sincronizar.confirmar(R.id.radioClientes);
        Sincronizar.responder("MERCADO SAO JORGE LTDA tem nova vinculação da tabela de preço mobile. Quantidade de Vinculação: 1",
                DialogInterface.BUTTON_POSITIVE);
        Sincronizar.ateToast("MERCADO SAO JORGE LTDA Vinculado com SUCESSO no servidor");
        Sincronizar.ateTerminar();

        assertEquals(1, servidor.vinculos().size());
        assertEquals(1, servidor.vinculos().get(0).get("codcliente").getAsInt());
        assertEquals(2, servidor.vinculos().get(0).get("idtabpreco").getAsInt());
    }
}
