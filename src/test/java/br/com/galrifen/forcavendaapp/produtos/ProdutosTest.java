/*
 * Exercises the product search screen and the barcode scanner against an ErpServer made for each
 * test. abrirProdutos syncs the products through the Sincronizar screen only when the local table
 * is empty, then opens the search and waits until its list has rows. The other steps build on it
 * to reach the order's item picker, type searches, open the scanner and change settings through
 * the Configurações screens. descricoes reads the list from the adapter, unwrapping the pagination
 * wrapper by reflection, so assertions see every loaded product, not only the visible rows. The
 * tests that change a setting put it back in a finally block.
 */
package br.com.galrifen.forcavendaapp.produtos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.ProdutosRecyclerAdapter;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.config.ConfigActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.GerarPedidoActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.ItensPedidoActivy;
import br.com.galrifen.forcavendaapp.controller.pedido.MenuPedidosActivityTab;
import br.com.galrifen.forcavendaapp.controller.config.ConfigAvancadoActivity;
import br.com.galrifen.forcavendaapp.controller.produtos.ProdutoConsultaActivity;
import br.com.galrifen.forcavendaapp.controller.produtos.ScanCodeActivity;
import br.com.galrifen.forcavendaapp.controller.sincronizacao.ListSincronizacao;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.util.Zoom;
import me.dm7.barcodescanner.zbar.ZBarScannerView;
import standin.ErpServer;

/** The product search (btnproduto) and the barcode scan, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProdutosTest {

    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    // jobs

    @Test
    public void listaMostraPrecoEstoqueEAbreImagemComZoom() {
        // The row labels are checked as the list prints them: decimals with a dot and two places,
        // Código and Preço joined to their values, and a space after EAN.
        ProdutoConsultaActivity tela = abrirProdutos();
        String t = Host.tela();
        assertTrue(t, t.contains("ARROZ BRANCO TIPO 1 5KG"));
        assertTrue(t, t.contains("Código:101"));
        assertTrue(t, t.contains("Preço:24.90"));
        assertTrue(t, t.contains("Estoque:120.00"));
        assertTrue(t, t.contains("EAN: 7891234500011"));

        View linha = linha(tela, "ARROZ BRANCO TIPO 1 5KG");
        // Tapping the thumbnail opens a dialog; tapping the image inside it starts Zoom and closes
        // the dialog. The zoom view must be visible and allow up to 10× scale.
        linha.findViewById(R.id.iv_produto).performClick();
        Host.rodar(300);
        Dialog janela = ShadowDialog.getLatestDialog();
        assertTrue(janela.isShowing());
        janela.findViewById(R.id.iv_showImage).performClick();
        Zoom zoom = Host.ate(Zoom.class);
        SubsamplingScaleImageView imagem = zoom.findViewById(R.id.scale_zoom);
        assertEquals(View.VISIBLE, imagem.getVisibility());
        assertEquals(10f, imagem.getMaxScale(), 0.001);
        assertFalse(janela.isShowing());
    }

    @Test
    public void pesquisaPelaDescricaoCodigoOuEan() {
        ProdutoConsultaActivity tela = abrirProdutos();
        // Each call replaces the previous query. The three searches show that one field matches
        // description text, the product code 104 and an EAN.
        pesquisar(tela, "CARIOCA");
        assertEquals(List.of("FEIJAO CARIOCA TIPO 1 1KG"), descricoes(tela));
        pesquisar(tela, "104");
        assertEquals(List.of("CAFE TORRADO E MOIDO 500G"), descricoes(tela));
        pesquisar(tela, "7891234500073");
        assertEquals(List.of("LEITE UHT INTEGRAL 1L"), descricoes(tela));
        assertEquals(View.GONE, tela.findViewById(R.id.nenhum_item_encontrado).getVisibility());
    }

    @Test
    public void escanearNaConsultaFiltraOProduto() {
        ProdutoConsultaActivity tela = abrirProdutos();
        ZBarScannerView scanner = abrirScanner(R.id.action_imageEan);
        // deliverScan must report true. The search then filters asynchronously, so the list is
        // polled for up to 10 s instead of read once.
        assertTrue(scanner.deliverScan("7891234500028"));
        Host.ate(ProdutoConsultaActivity.class);
        Host.ate(() -> descricoes(tela).equals(List.of("FEIJAO CARIOCA TIPO 1 1KG")), 10000);
    }

    @Test
    public void escanearNosItensDoPedidoFiltraOsItens() {
        abrirItensDoPedido();
        // sairDoPedido sits in finally so the back navigation out of the order runs even when an
        // assertion fails.
        try {
            ZBarScannerView scanner = abrirScanner(R.id.iv_scanner);
            assertTrue(scanner.deliverScan("7891234500028"));
            Host.ate(ItensPedidoActivy.class);
            // Code 102 visible and ACUCAR gone means the picker's list was narrowed to the scanned
            // product; the picker's static searchView holds its description.
            Host.ate(() -> Host.tela().contains("Código: 102") && !Host.tela().contains("ACUCAR CRISTAL 5KG"), 10000);
            assertEquals("FEIJAO CARIOCA TIPO 1 1KG", ItensPedidoActivy.searchView.getQuery().toString());
        } finally {
            sairDoPedido();
        }
    }

    // rules and error paths

    @Test
    public void nadaEncontradoMostraNenhumItem() {
        ProdutoConsultaActivity tela = abrirProdutos();
        // A query that matches nothing leaves the adapter empty and shows the
        // nenhum_item_encontrado view instead.
        pesquisar(tela, "XYZ INEXISTENTE");
        assertTrue(descricoes(tela).isEmpty());
        assertEquals(View.VISIBLE, tela.findViewById(R.id.nenhum_item_encontrado).getVisibility());
    }

    /** Advanced setting "Pesquisar pelo início da descrição": the middle of a description no longer finds it. */
    @Test
    public void configuracaoAvancadaPesquisaPeloInicio() {
        try {
            // The setting keyed config_porcentagem stays stored after the test, so finally turns
            // it off again. With it on, CARIOCA (mid-description) finds nothing while FEIJAO (the
            // start) still does.
            pesquisaPeloInicio(true);
            ProdutoConsultaActivity tela = abrirProdutos();
            pesquisar(tela, "CARIOCA");
            assertTrue(descricoes(tela).isEmpty());
            assertEquals(View.VISIBLE, tela.findViewById(R.id.nenhum_item_encontrado).getVisibility());
            pesquisar(tela, "FEIJAO");
            assertEquals(List.of("FEIJAO CARIOCA TIPO 1 1KG"), descricoes(tela));
        } finally {
            pesquisaPeloInicio(false);
        }
    }

    /** With 3 a page (the configured list size), scrolling to the end pages through all 8 products. */
    @Test
    public void paginacaoTrazTodosOsProdutos() {
        try {
            // With 3 per page, 8 products take three pages (3 + 3 + 2). Each poll scrolls to the
            // last loaded row to pull the next page, until OLEO, the last name in order, appears.
            itensPorPagina("3");
            ProdutoConsultaActivity tela = abrirProdutos();
            RecyclerView lista = tela.findViewById(R.id.recycler_consulta_produtos);
            Host.ate(() -> {
                lista.scrollToPosition(lista.getAdapter().getItemCount() - 1);
                return descricoes(tela).contains("OLEO DE SOJA REFINADO 900ML");
            }, 15000);
            // The extra 3 s lets any further page request finish, so the exact 8-name list also
            // proves no row was loaded twice.
            Host.rodar(3000);
            assertEquals(List.of("ACUCAR CRISTAL 5KG", "ARROZ BRANCO TIPO 1 5KG", "CAFE TORRADO E MOIDO 500G",
                    "FEIJAO CARIOCA TIPO 1 1KG", "KIT CESTA BASICA", "LEITE UHT INTEGRAL 1L",
                    "MACARRAO ESPAGUETE 500G", "OLEO DE SOJA REFINADO 900ML"), descricoes(tela));
        } finally {
            itensPorPagina("20");
        }
    }

    /** The order's item picker opened and left before: a scan in the product search still filters the search. */
    @Test
    public void escanearNaConsultaDepoisDosItensDoPedido() {
        abrirItensDoPedido();
        sairDoPedido();
        ProdutoConsultaActivity tela = abrirProdutos();
        ZBarScannerView scanner = abrirScanner(R.id.action_imageEan);
        // The scan goes through the same toolbar icon of the product search after the picker was
        // left, and must still filter that search.
        assertTrue(scanner.deliverScan("7891234500059"));
        Host.ate(ProdutoConsultaActivity.class);
        Host.ate(() -> descricoes(tela).equals(List.of("OLEO DE SOJA REFINADO 900ML")), 10000);
    }

    /** An unknown code says so; "Sim" scans again, and the next known code returns to the search. */
    @Test
    public void codigoDesconhecidoAvisaEContinua() {
        ProdutoConsultaActivity tela = abrirProdutos();
        ZBarScannerView scanner = abrirScanner(R.id.action_imageEan);
        assertTrue(scanner.deliverScan("7890000000000"));
        Host.ateTexto("EAN NÃO ENCONTRADO ou INCORRETO Nº = 7890000000000");
        // The positive button keeps ScanCodeActivity current, so the second code goes to the same
        // scanner view.
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.atual() instanceof ScanCodeActivity);
        assertTrue(scanner.deliverScan("7891234500042"));
        Host.ate(ProdutoConsultaActivity.class);
        Host.ate(() -> descricoes(tela).equals(List.of("CAFE TORRADO E MOIDO 500G")), 10000);
    }

    @Test
    public void flashLigaEDesliga() {
        abrirProdutos();
        ZBarScannerView scanner = abrirScanner(R.id.action_imageEan);
        // The flash is compared with its starting value, not a fixed one, so the test holds
        // whatever state the camera starts in; btn_sair then returns to the search.
        boolean inicial = scanner.getFlash();
        Host.clicar(R.id.btn_flash);
        assertEquals(!inicial, scanner.getFlash());
        Host.clicar(R.id.btn_flash);
        assertEquals(inicial, scanner.getFlash());
        Host.clicar(R.id.btn_sair);
        Host.ate(ProdutoConsultaActivity.class);
    }

    // steps

    /** Main screen, the products synced once as a user does (Sincronizar → Produtos, images too), then btnproduto. */
    static ProdutoConsultaActivity abrirProdutos(ErpServer servidor) {
        PrincipalActivity principal = Passos.principal(servidor);
        // The count for an empty filter is the number of stored products. Zero means a fresh
        // database, so only the first call in a test runs the sync.
        if (new ProductDAO(principal).getQtdProduto("") == 0) {
            Host.clicar(R.id.btnsicroniza);
            Host.ate(ListSincronizacao.class);
            Host.clicar(R.id.radioProdutos);
            Host.ateTexto("Deseja realmente Sincronizar?");
            Host.dialogo(DialogInterface.BUTTON_POSITIVE);
            Host.ateTexto("Você deseja baixar as Imagens dos Produtos?");
            Host.dialogo(DialogInterface.BUTTON_POSITIVE);
            // The search opens only after the sync's completion message, so the products and
            // images are stored by then.
            Host.ateTexto("Concluido! Qtd. Imagens = 3");
            // Back from the sync list to the main screen, where btnproduto is.
            Host.atual().onBackPressed();
            Host.ate(PrincipalActivity.class);
        }
        Host.clicar(R.id.btnproduto);
        ProdutoConsultaActivity tela = Host.ate(ProdutoConsultaActivity.class);
        // searchView is a static field set by the screen. Waiting for it and for rows keeps the
        // steps from typing before the menu and the first page exist, and 1.5 s more lets pending
        // loads finish.
        Host.ate(() -> ProdutoConsultaActivity.searchView != null && !descricoes(tela).isEmpty(), 10000);
        Host.rodar(1500);
        return tela;
    }

    private ProdutoConsultaActivity abrirProdutos() {
        return abrirProdutos(servidor);
    }

    /** Products synced; main screen → Pedidos → + → Novo pedido → Produtos: the order's item picker. */
    private ItensPedidoActivy abrirItensDoPedido() {
        // Starting from the product search makes sure the products are synced, then the step backs
        // out to the main screen.
        abrirProdutos();
        Host.atual().onBackPressed();
        Host.ate(PrincipalActivity.class);
        Host.clicar(R.id.btnpedido);
        Host.ate(MenuPedidosActivityTab.class);
        Host.clicar(R.id.fabOpcoes);
        Host.clicar(R.id.fabNovoPedido);
        Host.ate(GerarPedidoActivity.class);
        // The 500 ms run lets the new order screen finish setting up before its product button is
        // tapped.
        Host.rodar(500);
        Host.clicar(R.id.btn_selecionarproduto);
        ItensPedidoActivy itens = Host.ate(ItensPedidoActivy.class);
        // The first product name on screen means the picker's list has loaded.
        Host.ateTexto("ACUCAR CRISTAL 5KG");
        return itens;
    }

    /** Back out of the item picker (nothing picked), the new order and the orders screen, as a user does. */
    private static void sairDoPedido() {
        // Back is pressed only while the picker is current, so the step also works when it has
        // already closed.
        if (Host.atual() instanceof ItensPedidoActivy) Host.atual().onBackPressed();
        Host.ate(GerarPedidoActivity.class);
        // A dispatched BACK key goes through the activity's key handling (onKeyDown) rather than
        // calling onBackPressed directly; only ACTION_DOWN is sent.
        Host.atual().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.ate(MenuPedidosActivityTab.class);
        Host.atual().onBackPressed();
        Host.ate(PrincipalActivity.class);
    }

    /** Taps the scanner icon and waits for the camera view (after the permissions are granted). */
    static ZBarScannerView abrirScanner(int icone) {
        // Serves both the search's toolbar icon and the picker's icon. The camera view is the
        // first child added to fl_camera, and is read only while the scan activity is current.
        Host.clicar(icone);
        ScanCodeActivity scan = Host.ate(ScanCodeActivity.class);
        FrameLayout camera = scan.findViewById(R.id.fl_camera);
        Host.ate(() -> Host.atual() == scan && camera.getChildCount() > 0, 10000);
        return (ZBarScannerView) camera.getChildAt(0);
    }

    /** Opens the search field of the toolbar and types the text. */
    static void pesquisar(ProdutoConsultaActivity tela, String texto) {
        Toolbar barra = tela.findViewById(R.id.toolbar_consulta_produtos);
        // The toolbar search item is expanded before the static searchView takes a query. Since
        // submit is false, the filtering comes from the text change, and 2.5 s of looper time lets
        // it finish.
        barra.getMenu().findItem(R.id.action_search_cliente).expandActionView();
        ProdutoConsultaActivity.searchView.setQuery(texto, false);
        Host.rodar(2500);
    }

    /** The products in the list, in its order. */
    static List<String> descricoes(ProdutoConsultaActivity tela) {
        RecyclerView lista = tela.findViewById(R.id.recycler_consulta_produtos);
        List<String> r = new ArrayList<>();
        RecyclerView.Adapter<?> a = lista.getAdapter();
        // Any adapter other than ProdutosRecyclerAdapter is taken as the pagination wrapper.
        // setAccessible is needed because the wrapper class is package-private, and a public
        // method of such a class cannot be invoked reflectively from outside its package without
        // it.
        if (a != null && !(a instanceof ProdutosRecyclerAdapter)) {
            // Paginate wraps the screen's adapter (com.paginate.recycler.WrapperAdapter, package-private)
            try {
                java.lang.reflect.Method m = a.getClass().getMethod("getWrappedAdapter");
                m.setAccessible(true);
                a = (RecyclerView.Adapter<?>) m.invoke(a);
            } catch (ReflectiveOperationException e) {
                // A reflection failure fails the test instead of returning an empty list that
                // would look like "nothing found".
                throw new AssertionError(e);
            }
        }
        // No adapter yet gives an empty list, which abrirProdutos' wait treats as not loaded.
        if (!(a instanceof ProdutosRecyclerAdapter)) return r;
        ProdutosRecyclerAdapter adapter = (ProdutosRecyclerAdapter) a;
        // Reads the adapter's items, not the child views, so rows scrolled out of sight are
        // counted too.
        for (int i = 0; i < adapter.getItemCount(); i++) r.add(adapter.getItem(i).getDescricao_completa());
        return r;
    }

    private static View linha(Activity tela, String descricao) {
        RecyclerView lista = tela.findViewById(R.id.recycler_consulta_produtos);
        // Only rows currently laid out are searched; a description off screen fails with the
        // screen's text in the message.
        for (int i = 0; i < lista.getChildCount(); i++) {
            TextView nome = lista.getChildAt(i).findViewById(R.id.txtdescricaoproduto);
            if (nome != null && descricao.contentEquals(nome.getText())) return lista.getChildAt(i);
        }
        throw new AssertionError("Sem a linha " + descricao + " em " + Host.tela());
    }

    /** Main screen → Configurações → the list size typed → Gravar. */
    private void itensPorPagina(String quantidade) {
        Passos.principal(servidor);
        Host.clicar(R.id.btnconfig);
        ConfigActivity config = Host.ate(ConfigActivity.class);
        ((EditText) config.findViewById(R.id.me_listagem_pesquisa)).setText(quantidade);
        // btnAtivar saves the typed list size and returns to the main screen.
        Host.clicar(R.id.btnAtivar);
        Host.ate(PrincipalActivity.class);
    }

    /** Main screen → Configurações → Configurações avançadas → "Pesquisar pelo início da descrição" as asked. */
    private void pesquisaPeloInicio(boolean marcado) {
        Passos.principal(servidor);
        Host.clicar(R.id.btnconfig);
        Host.ate(ConfigActivity.class);
        Host.menu(R.id.menu_configAvancado);
        ConfigAvancadoActivity avancado = Host.ate(ConfigAvancadoActivity.class);
        ListView opcoes = avancado.getListView();
        // Looks for the CheckBoxPreference keyed config_porcentagem and clicks it only when its
        // state differs, so calling with the current state changes nothing. The assertion confirms
        // the click took.
        for (int pos = 0; pos < opcoes.getCount(); pos++) {
            Object item = opcoes.getItemAtPosition(pos);
            if (!(item instanceof CheckBoxPreference) || !"config_porcentagem".equals(((CheckBoxPreference) item).getKey())) continue;
            if (((CheckBoxPreference) item).isChecked() != marcado) {
                opcoes.performItemClick(opcoes.getChildAt(0), pos, opcoes.getItemIdAtPosition(pos));
                Host.rodar(300);
            }
            assertEquals(marcado, ((CheckBoxPreference) item).isChecked());
        }
        // Backing out of both settings screens returns to the main screen for the next step.
        avancado.onBackPressed();
        Host.ate(ConfigActivity.class);
        Host.atual().onBackPressed();
        Host.ate(PrincipalActivity.class);
    }
}
