/*
 * Shows sent orders in a searchable list that loads page by page through the Paginate library.
 * setupPagination fills a new PedidosEnviadosRecyclerAdapter with one page and binds Paginate,
 * which calls onLoadMore as the user nears the end. onLoadMore marks loading and posts
 * fakeCallback one second later, and the callback advances page and appends the next slice from
 * getRandomData. getRandomData asks OrderDAO for the matching count and for the slice at page
 * times itemsPerPage, filtered by textoPesquisa, then recomputes totalPages. onResume and search
 * changes reset page to -1 and clear the adapter before loading, and hasLoadedAllItems compares
 * page with totalPages to stop paging.
 */
package br.com.galrifen.forcavendaapp.fragments.pedidos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.PedidosEnviadosRecyclerAdapter;
import br.com.galrifen.forcavendaapp.bean.ConfigPadraoBean;
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.controller.pedido.GerarPedidoActivity;
import br.com.galrifen.forcavendaapp.dao.CompanyDAO;
import br.com.galrifen.forcavendaapp.dao.OrderDAO;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.util.Util;

import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;

import java.util.ArrayList;
import java.util.List;

public class FragmentPedidosEnviados extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, Paginate.Callbacks {

    private SearchView searchView;
    private RecyclerView mRecyclerView;
    private PedidosEnviadosRecyclerAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private Context context;
    ImageView               ivNenhumItem;
    public static OrderDAO pedidosDAO;
    private CompanyDAO     empresadao;
    private ConfigPadraoBean config;

    /**
     * B) paginação lazyLoad.
     */
    private Handler handler;
    private boolean loading;
    private Paginate paginate;
    /**
     * Index of the last page appended; -1 means none yet, so the next callback increment loads
     * page 0.
     */
    private int page;
    protected int threshold = 4;
    protected int totalPages = 0;
    protected int itemsPerPage = 10;
    /**
     * Record count from the last count query; fakeCallback appends only while it is positive.
     */
    int qtdRegistros = 0;
    private String textoPesquisa = "";
    protected boolean addLoadingRow = true;
    protected boolean customLoadingListItem = false;
    private static final int GRID_SPAN = 4;
    View viewLoad;

    List<OrderBean> lstPedidos;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_frag_pedidos_enviados, container, false);

        context         = rootView.getContext();

        ivNenhumItem    = (ImageView) rootView.findViewById(R.id.nenhum_item_encontrado);

        mRecyclerView   = (RecyclerView) rootView.findViewById(R.id.recycler_viewpedidosenviados);

        pedidosDAO      = new OrderDAO(rootView.getContext());
        empresadao      = new CompanyDAO(context);

        setSearchView(rootView);

        /**
         * B) paginação lazyLoad.
         */
        handler         = new Handler();

        setupPagination();
        return rootView;
    }

    private void setSearchView(View rootView) {
        searchView = (SearchView) rootView.findViewById(R.id.search_enviados);
        searchView.setQueryHint(getResources().getString(R.string.action_search));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        page = -1;
        mAdapter.clearAll();
        onLoadMore();
        // Set after onLoadMore but before the delayed callback runs, so the callback takes the
        // loading branch even when the previous query counted zero records, moving page from -1 to
        // 0 and loading from offset 0.
        qtdRegistros = 1;

    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Returning false leaves submit handling to the SearchView; filtering already happens in
        // onQueryTextChange.
        return false;
    }

    /**
     * Observa o campo de pesquisa e recarrega a lista paginada com o texto informado.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        // Empty text is ignored unless a filter is active, so clearing the field reloads the full list.
        if (newText.length() > 0 || !TextUtils.isEmpty(textoPesquisa)) {
            page = -1;
            textoPesquisa = newText.toString().trim();

            mAdapter.clearAll();

            onLoadMore();
            // As in onResume, this forces the pending callback to load page 0 of the new filter.
            qtdRegistros = 1;
        }
        return false;
    }

    @Override
    public boolean onClose() {
        return false;
    }

    /**
     * B) paginação lazyLoad.
     */
    protected void setupPagination() {
        // Unbinding the earlier Paginate keeps a single instance attached to the RecyclerView when
        // setup runs again.
        if (paginate != null) {
            paginate.unbind();
        }

        config = empresadao.getConfigPadraoObject();

        if (config != null) {
            // The configured count replaces the default of 10; it is the divisor in
            // calcularPaginas and multiplies the page offset, so it has to be positive.
            itemsPerPage = config.getQtdItemList();
        }

        loading = false;
        // Dropping any pending callback stops a delayed append from landing on the adapter created
        // next.
        handler.removeCallbacks(fakeCallback);
        // The adapter is seeded synchronously with the current page, offset 0 on first creation
        // since page starts at 0; onResume then clears it and reloads.
        mAdapter = new PedidosEnviadosRecyclerAdapter(getRandomData(), context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter.setmRecyclerViewOnClickListenerHack(new RecyclerViewOnClickListenerHack() {
            @Override
            public void onClickListener(View view, int position) {
                try {
                    Intent it = new Intent(context, GerarPedidoActivity.class);
                    // The order comes from the adapter at click time and opens with mode 1; any
                    // exception while building or starting the Intent is logged through
                    // Util.LogsErros rather than thrown.
                    it.putExtra("codigo", mAdapter.getPedidoBean(position).getCodigo());
                    it.putExtra("mode", 1);
                    startActivity(it);

                } catch (Exception e) {
                    Util.LogsErros(getClass(), e);
                }
            }

            @Override
            public void onLongPressClickListener(View view, int position) {
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        // Paginate calls onLoadMore once the list is within threshold items of its end and
        // isLoading is false; with customLoadingListItem false no custom creator is supplied, and
        // the span lookup only matters for grid layouts.
        paginate = Paginate.with(mRecyclerView, this)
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

    /**
     * B) paginação lazyLoad.
     */
    private Runnable fakeCallback = new Runnable() {
        @Override
        public void run() {
            // A positive count means the last query found records: hide the empty image, advance
            // page and append the next slice, then clear loading so Paginate can ask again.
            if (qtdRegistros > 0) {
                ivNenhumItem.setVisibility(View.GONE);
                page++;
                mAdapter.addAll(getRandomData());
                loading = false;
            } else {
                if (FragmentPedidosEnviados.this.viewLoad != null) {
                    FragmentPedidosEnviados.this.viewLoad.setVisibility(View.GONE);
                    loading = false;
                }
            }
        }
    };

    /**
     * Used only when customLoadingListItem is true; the row shows how many items the adapter holds
     * and spans the full width in a staggered grid.
     */
    private class CustomLoadingListItemCreator implements LoadingListItemCreator {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_loading_list_item, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VH vh = (VH) holder;
            vh.tvLoading.setText(String.format("Total items loaded: %d.\nLoading more...", mAdapter.getItemCount()));

            if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams params
                        = (StaggeredGridLayoutManager.LayoutParams) vh.itemView.getLayoutParams();
                params.setFullSpan(true);
            }
        }
    }

    /**
     * B) paginação lazyLoad.
     */
    static class VH extends RecyclerView.ViewHolder {

        TextView tvLoading;

        public VH(View itemView) {
            super(itemView);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_loading_text);
        }
    }

    /**
     * B) paginação lazyLoad.
     */
    private ArrayList<OrderBean> getRandomData() {
        int i = 0;
        // Offset for page p greater than 0 is p * itemsPerPage. For example, page 2 with 10 per
        // page starts at 20.
        if (page > 0) {
            i = page * itemsPerPage;
        }

        List<OrderBean> lista = null;

        // The count drives both calcularPaginas and the later fakeCallback decision, and the list
        // call asks for itemsPerPage orders starting at offset i.
        if (TextUtils.isEmpty(textoPesquisa)) {
            qtdRegistros = pedidosDAO.consultarQuantidadeDePedidosEnviados("");
            lista = pedidosDAO.consultarPedidosEnviados(textoPesquisa, i, itemsPerPage);

        } else {
            qtdRegistros = pedidosDAO.consultarQuantidadeDePedidosEnviados(textoPesquisa);
            lista = pedidosDAO.consultarPedidosEnviados(textoPesquisa, i, itemsPerPage);
        }

        calcularPaginas();

        // The empty image stays visible until a later callback sees a positive count and hides it.
        if (qtdRegistros == 0) {
            ivNenhumItem.setVisibility(View.VISIBLE);
        }

        return (ArrayList<OrderBean>) lista;
    }

    /**
     * B) paginação lazyLoad.
     */
    private void calcularPaginas() {
        // Ceiling division: 25 records at 10 per page gives 2 plus 1 for the remainder, so 3
        // pages; 0 records gives 0.
        totalPages = qtdRegistros / itemsPerPage;
        if (qtdRegistros % itemsPerPage > 0) {
            totalPages++;
        }
    }


    @Override
    public void onLoadMore() {
        // While loading is true, isLoading reports busy, so Paginate does not request another page
        // before fakeCallback clears it.
        loading = true;
        handler.postDelayed(fakeCallback, 1000); // simulate delay 1 sec.
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * With 3 pages this turns true once page reaches 2; with 0 pages it is already true at page
     * -1.
     */
    @Override
    public boolean hasLoadedAllItems() {
        // page is the zero-based index of the last page loaded, so paging stops at the last page.
        return page >= totalPages - 1;
    }

    public void updateListPedidos() {

    }
}
