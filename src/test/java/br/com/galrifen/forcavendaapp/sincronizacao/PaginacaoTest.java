/*
 * Reaches the main screen and sets the sync quantity to 2 on the configuration screen, then
 * returns and opens the sync screen. It runs the full sync, declines the images, and compares each
 * table with its total. With pages of 2, the 5 customers come in pages of 2, 2 and 1, the 8
 * products in four pages, and the 3 receivables in pages of 2 and 1. A lost partial last page
 * would show up as a lower count, and a loop that never ended would make ateTerminar time out.
 */
package br.com.galrifen.forcavendaapp.sincronizacao;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.config.ConfigActivity;
import br.com.galrifen.forcavendaapp.controller.sincronizacao.ListSincronizacao;
import br.com.galrifen.forcavendaapp.dao.ContaReceberDAO;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.PricesTableDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaDAO;
import standin.ErpServer;

/**
 * The full sync on a new install with a sync quantity (page size) of 2, set on the configuration
 * screen: every paged download (customers, products, routes, receivables, price-table links)
 * reaches its total over several pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PaginacaoTest {

    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    @Test
    public void sincronizarTudoEmPaginasDeDoisTrazTodosOsRegistros() throws Exception {
        // Sincronizar.principal waits out the main screen's own config update, so the
        // configuration screen opens over a settled main screen.
        Sincronizar.principal(servidor);
        Host.clicar(R.id.btnconfig);
        ConfigActivity config = Host.ate(ConfigActivity.class);
        ((EditText) config.findViewById(R.id.edtQtdSinc)).setText("2");
        // btnAtivar leads back to the main screen, which is waited for before btnsicroniza is
        // pressed.
        Host.clicar(R.id.btnAtivar);
        Host.ate(PrincipalActivity.class);
        Host.clicar(R.id.btnsicroniza);
        ListSincronizacao tela = Host.ate(ListSincronizacao.class);

        Sincronizar.confirmar(R.id.rb_sycn);
        // Declining the images keeps the run to the paged downloads.
        Sincronizar.responder("Você deseja baixar as Imagens dos Produtos?", DialogInterface.BUTTON_NEGATIVE);
        Sincronizar.ateTerminar();

        // Customers: 5 at 2 per page means pages of 2, 2 and 1, so the last partial page must be
        // kept.
        assertEquals(5, new CustomerDAO(tela).getQtd());
        // Products: 8 means four full pages of 2.
        assertEquals(8, new ProductDAO(tela).getQtd());
        assertEquals(2, new RoteiroVisitaDAO(tela).totalRegistros().intValue());
        // Receivables: 3 means pages of 2 and 1.
        assertEquals(3, new ContaReceberDAO(tela).totalRegistros().intValue());
        // Every customer's price table, and each product's price in both tables.
        assertEquals(5, new PricesTableDAO(tela).ClienteTP().size());
        // The two lookups differ only in their first argument and must give different prices, 24.9
        // and 22.91, to within 0.001. This shows both tables' links arrived.
        assertEquals(24.9, new PricesTableDAO(tela).PegarPreco("1", "101"), 0.001);
        assertEquals(22.91, new PricesTableDAO(tela).PegarPreco("2", "101"), 0.001);
    }
}
