package br.com.galrifen.forcavendaapp.inicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.ajuda.CategoriaAjuda;
import br.com.galrifen.forcavendaapp.controller.ajuda.PrincipalAjuda;
import br.com.galrifen.forcavendaapp.dao.AjudaDAO;
import standin.ErpServer;

/** A help topic seen clears its own "new" mark only, not that of a topic whose number it contains. */
@RunWith(RobolectricTestRunner.class)
public class AjudaTopicoTest {

    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    @Test
    public void topico12VistoNaoMarcaOs1e2() {
        Passos.principal(servidor);
        Host.clicar(R.id.lblajuda);
        Host.ate(PrincipalAjuda.class);
        Host.clicar(R.id.pedidos_ajuda);
        CategoriaAjuda categoria = Host.ate(CategoriaAjuda.class);
        ListView lista = categoria.findViewById(R.id.listaViewAjuda);
        ListAdapter adapter = lista.getAdapter();

        adapter.getView(11, null, lista).performClick();
        Host.rodar(200);

        AjudaDAO dao = new AjudaDAO(categoria);
        assertFalse(dao.NaoFoiVisto(12, "ped"));
        assertTrue(dao.NaoFoiVisto(1, "ped"));
        assertTrue(dao.NaoFoiVisto(2, "ped"));
        assertEquals(View.VISIBLE, adapter.getView(0, null, lista).findViewById(R.id.iv_ajuda_novo).getVisibility());
        assertEquals(View.GONE, adapter.getView(11, null, lista).findViewById(R.id.iv_ajuda_novo).getVisibility());
    }
}
