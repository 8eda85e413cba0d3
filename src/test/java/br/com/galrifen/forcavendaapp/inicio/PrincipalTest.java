/*
 * Covers two paths of the main screen's menu after Passos.principal logs in against an ErpServer
 * made for each test. The news item reopens the welcome tour, whose eight pages and greeting are
 * checked, and coming back must store WelcomeActivity.versao in WelcomeDAO. The help test walks
 * categories through verCategoria, which taps every topic and checks through AjudaDAO that its new
 * mark clears. The category mark on PrincipalAjuda goes when that category is seen, while the main
 * screen's help mark goes only once all seven categories are done.
 */
package br.com.galrifen.forcavendaapp.inicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.WelcomeActivity;
import br.com.galrifen.forcavendaapp.controller.ajuda.CategoriaAjuda;
import br.com.galrifen.forcavendaapp.controller.ajuda.PrincipalAjuda;
import br.com.galrifen.forcavendaapp.dao.AjudaDAO;
import br.com.galrifen.forcavendaapp.dao.WelcomeDAO;
import standin.ErpServer;

/** The main screen's menu: the news (welcome tour again) and the help with its "new" marks. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    @Test
    public void novidadesReabremOTour() {
        Passos.principal(servidor);
        Host.menu(R.id.menu_novidade);
        WelcomeActivity welcome = Host.ate(WelcomeActivity.class);
        Host.rodar(300);
        // The tour's pager must hold 8 pages.
        assertEquals(8, ((ViewPager) welcome.findViewById(R.id.view_pager2)).getAdapter().getCount());
        assertTrue(Host.tela(), Host.tela().contains("Olá! CARLOS VENDEDOR,"));
        Host.clicar(R.id.voltar);
        Host.ate(PrincipalActivity.class);
        // After voltar the stored version must equal WelcomeActivity.versao.
        assertEquals(WelcomeActivity.versao, new WelcomeDAO(Host.atual()).getVersao());
    }

    /** On PrincipalAjuda: opens the category, taps each of its topics, comes back. */
    private static void verCategoria(int linha, String coluna) {
        // linha is the category row on PrincipalAjuda; coluna is the AjudaDAO column checked for
        // that category.
        Host.clicar(linha);
        CategoriaAjuda categoria = Host.ate(CategoriaAjuda.class);
        ListView lista = categoria.findViewById(R.id.listaViewAjuda);
        ListAdapter adapter = lista.getAdapter();
        AjudaDAO dao = new AjudaDAO(categoria);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each topic view is built from the adapter, not found on screen, so every topic is
            // checked even when off screen; the click on that view must hide its own mark.
            View topico = adapter.getView(i, null, lista);
            assertEquals(View.VISIBLE, topico.findViewById(R.id.iv_ajuda_novo).getVisibility());
            topico.performClick();
            Host.rodar(200);
            assertEquals(View.GONE, topico.findViewById(R.id.iv_ajuda_novo).getVisibility());
            // AjudaDAO numbers topics from 1, so row i is topic i + 1; the first row, i = 0, is
            // topic 1.
            assertFalse(dao.NaoFoiVisto(i + 1, coluna));
        }
        voltar();
        Host.ate(PrincipalAjuda.class);
    }

    /** The back key. */
    private static void voltar() {
        // Unlike ConfiguracaoTest's voltar there is no target screen here; each caller waits for
        // the screen it expects.
        Host.atual().onBackPressed();
        Host.rodar(300);
    }

    @Test
    public void ajudaVistaPorInteiroApagaAsMarcasDeNovo() {
        Passos.principal(servidor);
        // Before any help is seen, the main screen shows the new mark on help.
        assertTrue(PassosInicio.visivel(R.id.iv_ajuda_novo));

        Host.clicar(R.id.lblajuda);
        Host.ate(PrincipalAjuda.class);
        assertTrue(PassosInicio.visivel(R.id.iv_cliente_novo));
        verCategoria(R.id.clientes_ajuda, "cli");
        // After the customers category alone, its mark goes but the products mark stays, and the
        // main screen keeps its help mark.
        assertFalse(PassosInicio.visivel(R.id.iv_cliente_novo));
        assertTrue(PassosInicio.visivel(R.id.iv_produtos_novo));
        voltar();
        Host.ate(PrincipalActivity.class);
        assertTrue(PassosInicio.visivel(R.id.iv_ajuda_novo));

        // The second entry uses the menu item instead of the lblajuda label, so both ways in are
        // covered.
        Host.menu(R.id.menu_ajuda);
        Host.ate(PrincipalAjuda.class);
        verCategoria(R.id.produtos_ajuda, "pro");
        verCategoria(R.id.pedidos_ajuda, "ped");
        verCategoria(R.id.rotas_ajuda, "rot");
        verCategoria(R.id.sincronizar_ajuda, "sin");
        verCategoria(R.id.configurar_ajuda, "con");
        verCategoria(R.id.outros_ajuda, "out");
        // The finished text must show once the last category is seen.
        assertTrue(Host.tela(), Host.tela().contains("Progresso finalizado!"));
        voltar();
        Host.ate(PrincipalActivity.class);
        assertFalse(PassosInicio.visivel(R.id.iv_ajuda_novo));
    }
}
