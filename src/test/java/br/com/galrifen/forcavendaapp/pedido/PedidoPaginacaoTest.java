/*
 * Checks that the order's item picker loads every product page by page after the page size has
 * been set to 3 in the settings screen. The test scrolls to the end of the list on each poll until
 * the distinct product descriptions reach eight, then waits a little longer to confirm that no
 * further products appear. A helper unwraps the list's adapter when it is wrapped and counts each
 * description only once.
 */
package br.com.galrifen.forcavendaapp.pedido;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.ProdutosAddRecyclerAdapter;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.config.ConfigActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.GerarPedidoActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.ItensPedidoActivy;
import standin.ErpServer;

/** The order's item picker pages through every product (its own install: 3 a page). */
@RunWith(RobolectricTestRunner.class)
public class PedidoPaginacaoTest {

    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    /**
     * Saving the settings returns to the main screen, and only then are the orders screen and a
     * new order opened.
     */
    @Test
    public void listaDeItensTrazTodosOsProdutosPorPagina() {
        PassosPedido.principalComClientes(servidor);
        Host.clicar(R.id.btnconfig);
        ConfigActivity config = Host.ate(ConfigActivity.class);
        ((EditText) config.findViewById(R.id.me_listagem_pesquisa)).setText("3");
        Host.clicar(R.id.btnAtivar);
        Host.ate(PrincipalActivity.class);
        PassosPedido.pedidos();
        PassosPedido.novoPedido();
        PassosPedido.escolherCliente("MERCADO SAO JORGE");
        Host.ate(GerarPedidoActivity.class);
        PassosPedido.formaPagamento("A VISTA");
        Host.clicar(R.id.btn_selecionarproduto);
        ItensPedidoActivy itens = Host.ate(ItensPedidoActivy.class);
        RecyclerView lista = itens.findViewById(R.id.recycler_itenspedido);
        // Each poll scrolls to the last loaded row so that the next page is requested, for up to
        // 20000 ms.
        Host.ate(() -> {
            lista.scrollToPosition(lista.getAdapter().getItemCount() - 1);
            return descricoes(lista).size() >= 8;
        }, 20000);
        // Runs a further 2000 ms so that any extra page would arrive before the exact count is
        // checked.
        Host.rodar(2000);
        assertEquals(8, descricoes(lista).size());
    }

    /**
     * Gets the product adapter, calling getWrappedAdapter through reflection when the list holds a
     * wrapper, and returns each full description once, in the order the rows appear.
     */
    private static List<String> descricoes(RecyclerView lista) {
        RecyclerView.Adapter<?> a = lista.getAdapter();
        // The cast below would fail if the adapter were neither the product adapter nor a wrapper
        // around it.
        if (!(a instanceof ProdutosAddRecyclerAdapter)) a = org.robolectric.util.ReflectionHelpers.callInstanceMethod(a, "getWrappedAdapter");
        ProdutosAddRecyclerAdapter adapter = (ProdutosAddRecyclerAdapter) a;
        List<String> r = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String d = adapter.getItem(i).getDescricao_completa();
            if (!r.contains(d)) r.add(d);
        }
        return r;
    }
}
