/*
 * Lists the products in the local database in a RecyclerView, one page at a time, using the
 * Paginate library, and narrows the list by the text typed in the search view. setupPagination
 * reads the page size from the company config, fills a new adapter with page 0 from getRandomData
 * and binds Paginate. Paginate then calls onLoadMore near the end of the list, and onLoadMore
 * posts fakeCallback, which advances page and appends the next slice. The page, loading,
 * qtdRegistros, totalPages and textoPesquisa fields are shared by these steps. The toolbar image
 * opens ScanCodeActivity, which writes a found product's description into the static searchView to
 * filter this list.
 */
package br.com.galrifen.forcavendaapp.controller.produtos;

import android.app.SearchManager;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.ProdutosRecyclerAdapter;
import br.com.galrifen.forcavendaapp.bean.ConfigPadraoBean;
import br.com.galrifen.forcavendaapp.bean.ProductBean;
import br.com.galrifen.forcavendaapp.dao.CompanyDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.util.Util;

import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity que consulta os produtos cadastrados no banco de dados local.
 */
public class ProdutoConsultaActivity extends AppCompatActivity implements
		SearchView.OnQueryTextListener, SearchView.OnCloseListener, Paginate.Callbacks {

	private static final int PAGE_START = 1;

	/** paginação recyclerView **/
	private Handler handler;
	private int PAGE_SIZE = 5;
	private boolean isLoading = false;
	private boolean isLastPage = false;
	private Paginate paginate;
	private boolean loading = false;
	private int page = 0;

	/**
	 * Passed to Paginate as the loading trigger threshold: the number of items from the end of the
	 * list at which onLoadMore is requested.
	 */
	protected int threshold = 2;
	protected int totalPages = 0;
	/**
	 * Defaults to 10 and is replaced by the company config's list size in setupPagination; used
	 * both as the page length and the divisor in calcularPaginas.
	 */
	protected int itemsPerPage = 10;

	private CompanyDAO empresadao;
	public ProductDAO produtosdao;

	private List<ProductBean> lstProdutos;
	private ProdutosRecyclerAdapter adapter;

	/**
	 * Static so ScanCodeActivity can set a query on it directly; onDestroy nulls it so the static
	 * field does not keep this activity's view alive.
	 */
	public static SearchView searchView;
	private RecyclerView recyclerView;

	private ConfigPadraoBean config;

	private Toolbar mToolBar;

	@Override
	protected void onDestroy() {
		searchView = null;
		super.onDestroy();
	}

	private LinearLayoutManager linearLayoutManager;

	private static final int GRID_SPAN = 4;

    private ImageView ean;

    /**
     * Row count for the current filter; fakeCallback only appends a page while this is above zero.
     */
    int qtdRegistros =0;

	/**
	 * An empty value means no filter, so every product is counted and listed.
	 */
	private String textoPesquisa ="";

	protected boolean addLoadingRow = true;

	protected boolean customLoadingListItem = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_produto_consulta);
		mToolBar = findViewById(R.id.toolbar_consulta_produtos);
		mToolBar.setTitle(R.string.title_activity_produto_consulta);
		setSupportActionBar(mToolBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Must be looked up before setupPagination, because getRandomData makes this image visible
		// when the count is zero.
		ivNenhumItem = (ImageView)findViewById(R.id.nenhum_item_encontrado);

        ean = (ImageView) findViewById(R.id.action_imageEan);
        ean.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProdutoConsultaActivity.this, ScanCodeActivity.class));
            }
        });

		// Order matters: setupPagination uses the handler and empresadao created here.
		initObjects();
		setupPagination();
	}

	private void initObjects() {

		handler = new Handler();
		empresadao = new CompanyDAO(this);
		produtosdao = new ProductDAO(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			if (item.getItemId() == android.R.id.home) {
				finish();
			}
		} catch (Exception e) {
            Util.LogsErros(getClass(), e);
		}
		// Returns true for every item, so no menu selection is passed on to other handlers.
		return true;
	}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.activity_cliente_consulta, menu);

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) menu.findItem(R.id.action_search_cliente).getActionView();
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getComponentName()));
            searchView.setQueryHint(getResources().getString(R.string.action_search));
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getComponentName()));
            // Keeps the search field expanded. Registering this activity as listener routes every
            // keystroke to onQueryTextChange.
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(this);
            searchView.setOnCloseListener(this);
        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering happens on
        // each text change instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Set to -1 so the pending fakeCallback's page++ brings it to 0. For example, typing
        // "cabo" clears the list, and one second later page 0 of the matching rows is read from
        // offset 0.
        page = -1;
        textoPesquisa =  query.toString().trim();
        adapter.clearAll();
        onLoadMore();
        // Runs before the callback fires 1000 ms later, so its qtdRegistros > 0 check passes;
        // getRandomData then replaces this with the real count.
        qtdRegistros= 1;
        return false;

    }

	@Override
	public boolean onClose() {
		return false;
	}


    private void loadData() {
        isLoading = true;
        int start = adapter.getItemCount() -1;
        int end = start + PAGE_SIZE;

        List<ProductBean> ListaProdutos = produtosdao.getProdutos("", start, end);
        adapter.addAll(ListaProdutos);
        adapter.setLoading(true);
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (!isLoading && !isLastPage) {
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= PAGE_SIZE) {
                    isLoading = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    }, 2000);
                }
            }
        }
    };

	/**
	 * Runs on the main handler after onLoadMore's delay. It either appends the next page or only
	 * hides the loading view. In both cases it clears loading so Paginate may ask again.
	 */
	private Runnable fakeCallback = new Runnable() {
		@Override
		public void run() {
			if(qtdRegistros > 0) {
			    ivNenhumItem.setVisibility(View.GONE);
				page++;
				adapter.addAll(getRandomData());
				loading = false;
			}else{
			    if(viewLoad != null) viewLoad.setVisibility(View.GONE);
                loading = false;
            }
		}
	};

	@Override
	public void onLoadMore() {
		// Set before posting so that isLoading() stops Paginate from requesting more during the
		// 1000 ms delay.
		loading = true;
		handler.postDelayed(fakeCallback, 1000);
	}

	@Override
	public boolean isLoading() {
		return loading;
	}

	@Override
	public boolean hasLoadedAllItems() {
		// Pages are zero-based here. With 23 records and 10 per page, totalPages is 3, and loading
		// stops once page reaches 2, the last page.
		return page >= totalPages - 1;
	}

    ImageView ivNenhumItem;
    View viewLoad;

	/**
	 * Unbinding first stops an earlier Paginate instance from also calling onLoadMore on this
	 * RecyclerView.
	 */
	protected void setupPagination() {
		if (paginate != null) {
			paginate.unbind();
		}

		config = empresadao.getConfigPadraoObject();
		// With no config row, the default of 10 items per page stays.
		if (config != null) {
			itemsPerPage = config.getQtdItemList();
		}

		loading = false;
		page = 0;

		// cancela um carregamento de página ainda pendente
		handler.removeCallbacks(fakeCallback);
        // Page 0 is read here. getRandomData also sets qtdRegistros and totalPages, and may show
        // the empty image.
        adapter = new ProdutosRecyclerAdapter(getRandomData(),this) ;
        adapter.activity =  ProdutoConsultaActivity.this;

        // Overrides the count just read, so the first onLoadMore from Paginate passes the
        // qtdRegistros > 0 check; the callback then loads the real count again.
        qtdRegistros = 1;
        page=0;

		recyclerView = (RecyclerView) findViewById(R.id.recycler_consulta_produtos);
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
		recyclerView.setLayoutManager(manager);

		adapter.setmRecyclerViewOnClickListenerHack(new RecyclerViewOnClickListenerHack() {
            @Override
			public void onClickListener(View view, int position) {
                try {
                    lstProdutos.get(position).getCod_interno();
                    String nome_produto = lstProdutos.get(position).getDescricao_completa();
                    lstProdutos.get(position).getSalePrice();

                    if(nome_produto.length() < 40){
                        int ini = 0;
                        int fim = nome_produto.length();
                    }

                } catch (Exception e) {
                    Util.LogsErros(getClass(), e);
                }
			}

			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){}

			@Override
			public void onLongPressClickListener(View view, int position) {

			}
		});
		recyclerView.setAdapter(adapter);

		// Paginate calls onLoadMore when the user scrolls within threshold items of the end,
		// unless isLoading() or hasLoadedAllItems() returns true. The custom loading row is used
		// only when customLoadingListItem is set.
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

	/**
	 * Lista os produtos de acordo com a pesquisa digitada ou de acordo com a pagina
	 */
	private ArrayList<ProductBean> getRandomData() {

		int offset = 0 ;
        List<ProductBean> ListaProdutos = null;
		// Page 0 reads from offset 0. Page 2 with 10 items per page reads from offset 20.
		if(page >0) {
			 offset = page * itemsPerPage;
		}

        if ( TextUtils.isEmpty(textoPesquisa)){
            // The count and the slice both use the current filter; the count feeds calcularPaginas
            // and the empty-image check below.
            qtdRegistros = produtosdao.getQtdProduto("");
            ListaProdutos = produtosdao.getProdutos(textoPesquisa, offset, itemsPerPage);
        }else{
            qtdRegistros = produtosdao.getQtdProduto(textoPesquisa);
            ListaProdutos = produtosdao.getProdutos(textoPesquisa, offset, itemsPerPage);
        }
 		// Must run after qtdRegistros is updated, since hasLoadedAllItems compares page with the
 		// totalPages computed here.
 		calcularPaginas();
		if (qtdRegistros == 0) {
            ivNenhumItem.setVisibility(View.VISIBLE);
        }
        return  (ArrayList<ProductBean>) ListaProdutos;
	}

	/**
	 * Ceiling division of the count by the page size. For example, 20 records at 10 per page give
	 * 2 pages with no remainder, and 0 records give 0 pages. itemsPerPage must be nonzero, or the
	 * division throws ArithmeticException.
	 */
	private void calcularPaginas() {
		totalPages = (qtdRegistros / itemsPerPage);
		if (qtdRegistros % itemsPerPage > 0) {
			totalPages++;
		}
	}


	/**
	 * Holder for the custom loading row; it keeps the text view so binding does not look it up
	 * again.
	 */
	static class VH extends RecyclerView.ViewHolder {

		TextView tvLoading;

		public VH(View itemView) {
			super(itemView);
			tvLoading = (TextView) itemView.findViewById(R.id.tv_loading_text);
		}
	}

	private class CustomLoadingListItemCreator implements LoadingListItemCreator {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_loading_list_item, parent, false);
			VH vh = new VH(view);
			return vh;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			VH vh = (VH) holder;
			// The text shows how many rows the adapter holds at the moment the loading row is
			// bound.
			vh.tvLoading.setText(String.format("Total items loaded: %d.\nLoading more...", adapter.getItemCount()));

			// Only a staggered grid needs the loading row stretched across all columns; under the
			// LinearLayoutManager set in setupPagination this branch is skipped.
			if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
				StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) vh.itemView.getLayoutParams();
				layoutParams.setFullSpan(true);
			}
		}
	}
}
