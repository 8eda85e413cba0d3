/*
 * Lets the user pick products and quantities for an order from a searchable, paged product list,
 * then returns the chosen lines to the caller. Pages come from ProductDAO through getRandomData.
 * The adapter receives the first page at setup and later pages through a delayed Runnable, which
 * the Paginate callbacks and each change to the search text trigger. The fields page, totalPages,
 * qtdRegistros and textoPesquisa are shared by these steps and decide the query offset and when
 * paging stops. Tapping a row opens EditarItemActivity, whose result updates the adapter's
 * quantities. The save action turns the selected products into PedidoItemBean lines, checks stock
 * when the setting requires it, and finishes with result code 2.
 */
package br.com.galrifen.forcavendaapp.controller.pedido;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.ProdutosAddRecyclerAdapter;
import br.com.galrifen.forcavendaapp.bean.Cod_PagamentoBean;
import br.com.galrifen.forcavendaapp.bean.Cod_TabelaPrecoBean;
import br.com.galrifen.forcavendaapp.bean.ConfigPadraoBean;
import br.com.galrifen.forcavendaapp.bean.PedidoItemBean;
import br.com.galrifen.forcavendaapp.bean.ProductBean;
import br.com.galrifen.forcavendaapp.controller.produtos.ScanCodeActivity;
import br.com.galrifen.forcavendaapp.dao.CompanyDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.dao.SettingsMobileDAO;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own search listener and Paginate callback source, so both query changes and
 * scroll-driven loads end in onLoadMore.
 */
public class ItensPedidoActivy extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, Paginate.Callbacks {

    private ProdutosAddRecyclerAdapter mAdapter;
    private RecyclerView recyclerView;
    private Toolbar mToolBar;
    private List<ProductBean> lstProdutos;
    private ProductDAO produtosdao;
    /**
     * Order lines returned by the save action; it also receives edited products that are not in
     * the loaded pages, and it is emptied when the stock check blocks a save.
     */
    private ArrayList<PedidoItemBean> lstItensPedido;
    private SearchManager searchManager;
    /**
     * Set in setSearchView; it is public and static so it can be reached without a reference to
     * this activity.
     */
    public static SearchView searchView;
    private RecyclerView.LayoutManager mLayoutManager;
    private boolean loading = false;

    /**
     * Zero-based index of the last page loaded; onQueryTextChange sets it to -1 so that the next
     * load's increment lands on page 0.
     */
    private int page = 0;
    /**
     * Passed to Paginate as the loading trigger threshold, which is how close to the end of the
     * list a scroll must come before onLoadMore is called.
     */
    protected int threshold = 4;
    protected int totalPages = 0;
    /**
     * Default page size, replaced in setupPagination by the configured quantity when a default
     * configuration exists.
     */
    protected int itemsPerPage = 10;
    /**
     * Count of products matching textoPesquisa, refreshed by each getRandomData call; the load
     * callback also reads it to decide whether there is anything to load.
     */
    int qtdRegistros = 0;
    /**
     * Trimmed search text; when it is empty, the count and the query run without a filter.
     */
    private String textoPesquisa = "";
    /**
     * Both flags are read once, when Paginate is built; with customLoadingListItem false, no
     * creator is passed and the library's own loading row is used.
     */
    protected boolean addLoadingRow = true;
    protected boolean customLoadingListItem = false;

    private Handler handler;
    private Paginate paginate;
    private CompanyDAO empresadao;
    /**
     * Span size reported for the loading row; only a grid layout manager consults it.
     */
    private static final int GRID_SPAN = 4;
    private ConfigPadraoBean config;
    public static List<PedidoItemBean> listaTemporaria;
    /**
     * Item codes received from the caller and handed to the adapter.
     */
    private ArrayList<String> listCodItens;
    private Cod_PagamentoBean codPagamentoBean;
    private Cod_TabelaPrecoBean tabelapreco;
    View viewLoad;
    /**
     * Shown when a count comes back zero, and hidden again when a load finds records.
     */
    private ImageView ivNenhumItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itens_pedido_activy);
        produtosdao = new ProductDAO(this);
        empresadao = new CompanyDAO(this);

        Intent intent = getIntent();
        codPagamentoBean = (Cod_PagamentoBean) intent.getSerializableExtra("formaPgto");
        tabelapreco = (Cod_TabelaPrecoBean) intent.getSerializableExtra("tabelaPreco");
        listCodItens = intent.getStringArrayListExtra("listItens");

        // The order matters: initObject creates the handler, and initView finds the recycler and
        // the empty-state image, all before setupPagination uses them for the first query.
        SetToolBar();
        initObject();
        // The dialog is shown while the first page is queried synchronously inside
        // setupPagination, and it is dismissed right after.
        ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog_Info);
        progressDialog.setMessage("Realizando Consulta por favor aguarde !!...");
        progressDialog.setTitle("Produtos");

        progressDialog.show();
        initView();
        setupPagination();
        progressDialog.dismiss();
    }


    /**
     * Rebuilds paging from scratch: it unbinds any previous Paginate, resets page and loading,
     * drops a pending delayed load, and creates a new adapter that already holds the first page.
     */
    protected void setupPagination() {
        if (paginate != null) {
            paginate.unbind();
        }

        // Read before getRandomData runs, so the first page already uses the configured size.
        config = empresadao.getConfigPadraoObject();
        if (config != null) {
            this.itemsPerPage = config.getQtdItemList();
        }
        loading = false;
        page = 0;
        // Removes a load still pending from before, so it cannot increment page and append data
        // after the reset.
        handler.removeCallbacks(fakeCallback);

        // getRandomData runs here with page 0, so the adapter starts at offset 0 and totalPages is
        // computed before Paginate asks hasLoadedAllItems.
        mAdapter = new ProdutosAddRecyclerAdapter(getRandomData(), getBaseContext(), listCodItens);
        mAdapter.activity = this;
        mAdapter.pedidoItemBean = listaTemporaria;

        mLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter.setmRecyclerViewOnClickListenerHack(new RecyclerViewOnClickListenerHack() {
            @Override
            public void onClickListener(View view, final int position) {
                callEditarItens(view, position);
            }

            @Override
            public void onLongPressClickListener(View view, int position) {

            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

            }
        });

        recyclerView.setAdapter(mAdapter);


        // Paginate calls isLoading and hasLoadedAllItems as the list scrolls and calls onLoadMore
        // when the end is near; a loading row is added while a load is in progress.
        paginate = Paginate.with(recyclerView, this)
                .setLoadingTriggerThreshold(threshold)
                .addLoadingListItem(addLoadingRow)
                .setLoadingListItemCreator(customLoadingListItem ? new CustomLoadingListItemCreator() : null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return GRID_SPAN;
                    }
                })
                .build();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ScanCodeActivity writes to this static first; once this screen is gone it must fall back
        // to the product search.
        searchView = null;
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_itenspedido);
        ivNenhumItem = (ImageView) findViewById(R.id.nenhum_item_encontrado);

        setSearchView();
        // Hiding the keyboard uses the search view's window token, so setSearchView must run
        // first.
        InputMethodManager teclado = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        teclado.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    private void initObject() {
        handler = new Handler();
        lstProdutos = new ArrayList<>();
        produtosdao = new ProductDAO(this);
        lstItensPedido = new ArrayList<>();
    }

    private void setSearchView() {
        searchView = (SearchView) findViewById(R.id.search_itenspedido);
        searchView.setQueryHint(getResources().getString(R.string.action_search));
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

    }

    private void SetToolBar() {

        mToolBar = (Toolbar) findViewById(R.id.toolbar_itempedido);
        mToolBar.setTitle(R.string.title_activity_produtos_itens);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // An inflation failure is only logged; true is still returned so the menu is shown.
        try {
            getMenuInflater().inflate(R.menu.menu_itenspedido, menu);

        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaving with items already gathered or selected asks for confirmation first. With
                // none, it finishes directly.
                if (lstItensPedido.size() > 0 || temItensSelecionados()) {
                    Util.showMsgConfirm(this, getString(R.string.title_msg_alert), getString(R.string.msg_alert_selecionar_itens), TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

                } else finish();
                break;

            // Builds order lines from the adapter's selections and returns them; with no lines, it
            // finishes without setting a result.
            case R.id.action_salvar_produto:
                boolean bloqueio = false;
                // Appends to lstItensPedido, which may already hold lines added by
                // onActivityResult.
                setLstItensPedido();
                if (lstItensPedido.size() == 0) finish();
                else {
                    //VerificaSeVenderComEstoqueZerado
                    SettingsMobileDAO settingsMobileDAO = new SettingsMobileDAO(this);
                    ProductDAO productDAO = new ProductDAO(this);
                    try {
                        // The stock check runs only when selling with zero stock is disabled; each
                        // line's stock string is parsed, so a stock of 0 or -2 blocks the save.
                        if (!settingsMobileDAO.VenderComEstoqueZeradoEstaAtivado()) {
                            for (PedidoItemBean itemPedido : lstItensPedido) {
                                double estoque = Double.parseDouble(productDAO.getProductById(itemPedido.getIdProduct()).getEstoque());
                                if (estoque <= 0) {
                                    // The loop keeps going, so one alert is shown for each line
                                    // with zero or negative stock.
                                    Util.showMsgAlertOK(this, "ATEN\u00c7\u00c3O", "Existe Produto com estoque ZERADO/NEGATIVO\n\nProduto: " + itemPedido.getDescricao_completa() + "\nSelecionado: " +
                                            itemPedido.getQuantidade(), TipoMsg.ERRO);
                                    // Emptied so that the next save rebuilds the list from the
                                    // adapter's selections instead of appending to stale lines.
                                    lstItensPedido = new ArrayList<>();
                                    bloqueio = true;
                                }
                            }

                            // Leaves the switch before setResult, so the screen stays open for the
                            // user to adjust quantities.
                            if (bloqueio) break;
                        }

                    } catch (Exception e) {
                        // Any exception in the stock check is logged, and execution continues to
                        // return the result below.
                        Util.LogsErros(this.getClass(), e);
                        e.printStackTrace();
                    }

                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("lstitempedido", lstItensPedido);
                    // Result code 2, with the list stored under lstitempedido, is what the caller
                    // receives on a successful save.
                    setResult(2, intent);
                    this.finish();
                }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Set to -1 so that the callback's page++ brings it to 0 and the new search starts at
        // offset 0.
        page = -1;
        textoPesquisa = newText.toString().trim();
        // Clears the old results before the first page of the new search is fetched.
        mAdapter.clearAll();
        onLoadMore();
        // Set after posting the load because the callback runs a second later and needs a positive
        // count to take the loading branch; getRandomData then replaces it with the real count.
        qtdRegistros = 1;
        return false;
    }

    /**
     * Converts each selected product with a positive quantity into an order line and skips
     * products with quantity 0; the total is the quantity times the sale price, each passed
     * through Util.getDouble.
     */
    private void setLstItensPedido() {
        for (int i = 0; i < mAdapter.getProdutosSelecionados().size(); i++) {


            if (mAdapter.getProdutosSelecionados().get(i).getQtdItens() > 0) {
                PedidoItemBean item = new PedidoItemBean();

                item.setSalePrice(mAdapter.getProdutosSelecionados().get(i).getSalePrice());
                item.setPercdescitem(mAdapter.getProdutosSelecionados().get(i).getPercdescitem());
                item.setPercacresitem(mAdapter.getProdutosSelecionados().get(i).getPercacresitem());
                item.setVlrdescitem(mAdapter.getProdutosSelecionados().get(i).getVlrdescitem());
                item.setVlracresitem(mAdapter.getProdutosSelecionados().get(i).getVlracresitem());

                // The price table field receives the sale price.
                item.setTabelaPreco(mAdapter.getProdutosSelecionados().get(i).getSalePrice());
                item.setQuantidade(mAdapter.getProdutosSelecionados().get(i).getQtdItens().toString());
                item.setCod_produto(mAdapter.getProdutosSelecionados().get(i).getCod_interno());
                item.setDescricao_completa(mAdapter.getProdutosSelecionados().get(i).getDescricao_completa());
                item.setTotal(Util.getDouble(mAdapter.getProdutosSelecionados().get(i).getQtdItens() * Util.getDouble(mAdapter.getProdutosSelecionados().get(i).getSalePrice())));

                lstItensPedido.add(item);
            }
        }

    }

    /**
     * Returns true as soon as one selected product has a positive quantity; the back action uses
     * this to decide whether leaving needs confirmation.
     */
    private boolean temItensSelecionados() {
        for (int i = 0; i < mAdapter.getProdutosSelecionados().size(); i++) {
            if (mAdapter.getProdutosSelecionados().get(i).getQtdItens() > 0) return true;
        }
        return false;
    }

    /**
     * Sends the adapter's item at this position along with the payment form and price table;
     * request code 1 is the code that onActivityResult checks.
     */
    public void callEditarItens(final View view, int position) {
        Intent intent = new Intent(this, EditarItemActivity.class);
        intent.putExtra("item", mAdapter.getItem(position));
        intent.putExtra("request_type", 1);
        intent.putExtra("position", position);
        intent.putExtra("formapgto", codPagamentoBean);
        intent.putExtra("tabelapreco", tabelapreco);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);

        // Only results for request 1 that have result code 0 and carry data are merged; all other
        // results are ignored.
        if (requestcode == 1 && resultcode == 0 && data != null) {

            ProductBean item = (ProductBean) data.getSerializableExtra("item");
            PedidoItemBean itempedido = produtoToItemPedido(item);
            int posAds = -1;

            //procura produto adicionado até o momento
            for (int i = 1; i <= mAdapter.getProdutos().size(); i++) {
                if (mAdapter.getProdutos().get(i - 1).getCod_interno().equals(itempedido.getIdProduct())) {
                    posAds = i - 1;
                    break;
                }
            }

            // The product is among the loaded ones, so its quantity is updated in the adapter and
            // the adapter's order list is kept in step, either by replacing the existing entry or
            // by adding the product.
            if (posAds > -1) {

                //procura produto do pedido até o momento
                int posPed = -1;
                for (int i = 1; i <= mAdapter.getLstProdutoPedido().size(); i++) {
                    if (mAdapter.getLstProdutoPedido().get(i - 1).getCod_interno().equals(itempedido.getIdProduct())) {
                        posPed = i - 1;
                        break;
                    }
                }

                if (posPed > -1) {
                    mAdapter.getLstProdutoPedido().set(posPed, item);
                    mAdapter.setQtd(itempedido, posAds);

                } else {
                    mAdapter.setQtd(itempedido, posAds);
                    mAdapter.getLstProdutoPedido().add(mAdapter.getProdutos().get(posAds));
                }
            } else {
                // The product is not among the loaded ones, so the line goes straight into the
                // list returned on save.
                lstItensPedido.add(itempedido);
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, since onQueryTextChange already searches on every change;
        // returning true marks the event as handled.
        return true;
    }

    @Override
    public boolean onClose() {
        // Returning true keeps the SearchView from its default close behavior of clearing and
        // collapsing.
        return true;
    }


    @Override
    public void onLoadMore() {
        // Marks loading so Paginate does not call again, and defers the page fetch by one second
        // through fakeCallback on the main-thread handler.
        loading = true;
        handler.postDelayed(fakeCallback, 1000); // 1 second delay
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        // page is the zero-based index of the last page loaded, so loading stops at the last page.
        return page >= totalPages - 1;
    }

    /**
     * Fetches the page at index page using the current search text, payment form and price table,
     * and refreshes qtdRegistros and totalPages from the matching count.
     */
    private ArrayList<ProductBean> getRandomData() {

        int offset = 0;
        // The first page starts at offset 0, and later pages at page * itemsPerPage. With 10 per
        // page, page 1 starts at 10 and page 2 at 20.
        if (page > 0) offset = page * itemsPerPage;

        List<ProductBean> novaListaDados;

        if (TextUtils.isEmpty(textoPesquisa)) {
            qtdRegistros = produtosdao.getQtdProduto("");
            novaListaDados = produtosdao.ConsultarProduto(codPagamentoBean, textoPesquisa, offset, itemsPerPage, tabelapreco);

        } else {
            qtdRegistros = produtosdao.getQtdProduto(textoPesquisa);
            novaListaDados = produtosdao.ConsultarProduto(codPagamentoBean, textoPesquisa, offset, itemsPerPage, tabelapreco);
        }

        calcularPaginas();

        // The empty-state image is only shown here; hiding it again is left to the load callback.
        if (qtdRegistros == 0) ivNenhumItem.setVisibility(View.VISIBLE);

        return (ArrayList<ProductBean>) novaListaDados;
    }

    /**
     * Ceiling division of records by page size: 25 records at 10 per page gives 2, plus 1 for the
     * remainder of 5, so 3 pages.
     */
    private void calcularPaginas() {

        totalPages = qtdRegistros / itemsPerPage;
        if (qtdRegistros % itemsPerPage > 0) totalPages += 1;
    }

    /**
     * Same mapping as setLstItensPedido, applied to the single product returned by the editor.
     */
    private PedidoItemBean produtoToItemPedido(ProductBean produto) {

        PedidoItemBean itempedido = new PedidoItemBean();

        itempedido.setSalePrice(produto.getSalePrice());
        itempedido.setPercdescitem(produto.getPercdescitem());
        itempedido.setPercacresitem(produto.getPercacresitem());
        itempedido.setVlrdescitem(produto.getVlrdescitem());
        itempedido.setVlracresitem(produto.getVlracresitem());
        itempedido.setTabelaPreco(produto.getSalePrice());
        itempedido.setQuantidade(produto.getQtdItens().toString());
        itempedido.setCod_produto(produto.getCod_interno());
        itempedido.setDescricao_completa(produto.getDescricao_completa());
        itempedido.setTotal(Util.getDouble(produto.getQtdItens() * Util.getDouble(produto.getSalePrice())));

        return itempedido;
    }

    /**
     * Used only when customLoadingListItem is true; its row shows how many items are already
     * loaded.
     */
    private class CustomLoadingListItemCreator implements LoadingListItemCreator {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_loading_list_item, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VH vh = (VH) holder;
            vh.tvLoading.setText(String.format("Total items loaded: %d.\nLoading more...", mAdapter.getItemCount()));

            // On a staggered grid, the loading row is made full-span so it is not squeezed into
            // one column.
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) vh.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
        }
    }

    /**
     * Holds the text view of the custom loading row.
     */
    static class VH extends RecyclerView.ViewHolder {

        TextView tvLoading;

        public VH(View itemView) {
            super(itemView);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_loading_text);
        }
    }

    /**
     * Runs on the handler after the delay set in onLoadMore.
     */
    private Runnable fakeCallback = new Runnable() {
        @Override
        public void run() {

            // With records, it advances page, appends that page to the adapter and clears loading;
            // with none, it only hides viewLoad when that view is present.
            if (qtdRegistros > 0) {
                ivNenhumItem.setVisibility(View.GONE);
                page++;
                mAdapter.addAll(getRandomData());
                loading = false;
            } else if (viewLoad != null) {
                viewLoad.setVisibility(View.GONE);
                loading = false;
            }

        }
    };


    /**
     * Starts the scanner when the view is the scanner icon; no result is requested, and other view
     * ids do nothing.
     */
    public void EAN(View view) {

        int idView = view.getId();
        switch (idView) {
            case R.id.iv_scanner:
                Intent intent = new Intent(this, ScanCodeActivity.class);
                startActivity(intent);
                break;
        }
    }

}
