/*
 * Lists the customers stored in the local database in a paginated RecyclerView, filters them by
 * the search text and, depending on the static Util.Tagcliente mode, either hands the tapped
 * customer back to the calling screen or opens it in ClienteActivity. setupPagination builds the
 * adapter with the first page and binds Paginate. As the user scrolls, Paginate calls onLoadMore,
 * which posts fakeCallback one second later; the callback increments page and appends
 * getRandomData's next slice. Those steps share page, qtdRegistros, totalPages, loading and
 * textoPesquisa. With the comodato setting on, an AsyncTask first replaces the local comodato
 * table from the server and then calls setupPagination. A context menu on a row opens the purchase
 * history or deletes that customer's financial account records.
 */
package br.com.galrifen.forcavendaapp.controller.clientes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.ClientesRecyclerAdapter;
import br.com.galrifen.forcavendaapp.bean.ConfigPadraoBean;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.controller.HistoricoClienteActivity;
import br.com.galrifen.forcavendaapp.dao.CompanyDAO;
import br.com.galrifen.forcavendaapp.dao.ContaFinanceiroDAO;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.SemComodatoDAO;
import br.com.galrifen.forcavendaapp.dao.SettingsMobileDAO;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.provider.SearchableProvider;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import br.com.galrifen.forcavendaapp.service.ConfiguracaoService;
import br.com.galrifen.forcavendaapp.stubs.SemComodato;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ClienteConsultaActivity extends AppCompatActivity implements AdapterView.OnItemLongClickListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener,
        View.OnClickListener,Paginate.Callbacks {
    


    /**
     * Public key name for a search query; it is not read anywhere in this class.
     */
    public static final  String QUERY_KEY = "query";

    /**
     * Code of the customer last long-pressed or opened in the context menu; the history screen and
     * the financial delete both read it, so it must be set before either runs.
     */
    private int codigoParametro;
    /**
     * Static, so it outlives the activity; initObjects replaces it with a new DAO on every
     * onResume, and getRandomData uses it for both the count and the page query.
     */
    public static CustomerDAO clientesdao;
    private CompanyDAO empresadao;
    private FloatingActionButton fabCadastrarcliente;

    public ConfigPadraoBean config;
    /**
     * Trimmed search text; when empty, getRandomData counts all customers by passing an empty
     * filter.
     */
    private String textoPesquisa="";
    private RecyclerView mRecyclerView;

    //Usado para paginacão
    private Paginate paginate;
    private Handler handler;
    private ClientesRecyclerAdapter adapter;

    private Toolbar mToolBar;
    /**
     * Paginate asks for more rows once the user scrolls within this many items of the end.
     */
    protected int threshold = 2;
    protected boolean addLoadingRow = true;
    protected int totalPages = 0;
    /**
     * Page size; setupPagination overrides it with the configured quantity when a default
     * configuration exists, and getRandomData and calcularPaginas both divide by it.
     */
    protected int itemsPerPage = 10;
    /**
     * Static copy of the tapped row index, so the confirm dialog callback can still read the row
     * after the click handler has returned.
     */
    private static int position;
    protected boolean customLoadingListItem = false;
    private static final int GRID_SPAN = 4;
    ImageView ivNenhumItem;
    View viewLoad;
    private android.app.AlertDialog dialogDetails = null;
    /**
     * Set only when onCreate starts the server download; onResume then leaves setupPagination to
     * the download's onPostExecute.
     */
    private boolean comodatoIniciado = false;

    /**
     * Tagcliente 1 hides the add-customer button, so registering a new customer is unavailable
     * while a customer is being picked in that mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente_consulta);
        mToolBar = (Toolbar) findViewById(R.id.toolbar_clientes);
        mToolBar.setTitle(R.string.title_activity_cliente_consulta);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ivNenhumItem = (ImageView) findViewById(R.id.nenhum_item_encontrado);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_clientes);
        fabCadastrarcliente  = (FloatingActionButton) findViewById(R.id.fabCadastrarCliente);
        fabCadastrarcliente.setOnClickListener( this);

        if(Util.Tagcliente == 1) {
            try {
                fabCadastrarcliente.setVisibility(View.INVISIBLE);
            }catch (Exception e){
                Util.LogsErros(getClass(), e);
            }
        }

        // With the comodato setting on and the server reachable, the list is built only after the
        // download finishes (in onPostExecute); onResume skips setupPagination once it is started.
        if(Util.config_comodato) {
            if (Util.NET_SERVIDOR(this)) {
                comodatoIniciado = true;
                ClienteSemComprarComodato();
            }
        }
    }

    /**
     * Runs an AsyncTask that shows a non-cancelable progress dialog, downloads the logged user's
     * comodato list, replaces the local table with it, and then builds the list whether the
     * download succeeded or failed.
     */
    private void ClienteSemComprarComodato() {

        //Executar comunicação com servidor
        final AsyncTask<Void, Void, Void> loginResult = new AsyncTask<Void, Void,
                Void>() {

            private ProgressDialog progress;
            // Progress text rewritten on the worker thread for each inserted record and then shown
            // on the UI thread.
            String mensagem = "Verificando registros...";
            // Set when the server returns no body or any step throws; onPostExecute picks the
            // toast from it.
            Boolean error = false;
            SemComodatoDAO dao = new SemComodatoDAO(ClienteConsultaActivity.this);
            @Override
            protected void onPreExecute() {
                try {
                    progress = new ProgressDialog(ClienteConsultaActivity.this,R.style.AppTheme_Dark_Dialog_Info);
                progress.setMessage("Realizando consulta cliente sem compra comodato !!...");
                progress.setTitle("Cliente sem compra comodato");
                progress.setCancelable(false);
                    progress.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {

                    // Connection and read limits come from Util in seconds, so a slow server makes
                    // the whole task fail with error set instead of hanging indefinitely.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(Util.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(Util.READ_TIMEOUT, TimeUnit.SECONDS).build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient)
                            .build();

                    ConfiguracaoService _service = retrofit.create(ConfiguracaoService.class);


                    // A synchronous call on the worker thread, keyed by the logged user's id as
                    // text; a null body counts as a failure.
                    List<SemComodato> list = _service.listaSemComodato(new SessionManager(ClienteConsultaActivity.this).IdUsuarioLogado().toString()).execute().body();

                    // The local table is emptied only after a non-null list has arrived, so a
                    // failed download leaves the earlier records in place.
                    if (list != null) {

                        Integer i;
                        int tamanho_max = list.size();

                        //Apagando registros da tabela
                        dao.ExluirTodos();

                        //Fazendo a repeticao para inserir todos os registros
                        for (i = 0; i < list.size(); i++) {

                            // Each record is inserted one at a time; with 3 records the dialog
                            // shows "Carregando... 0 de 3", then "1 de 3", then "2 de 3", because
                            // the counter is zero-based.
                            dao.Inserir(list.get(i));
                            mensagem = "Carregando... " + i + " de " + tamanho_max;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setMessage(mensagem);
                                }
                            });
                        }

                    } else {
                        error = true;
                    }
                } catch (Exception e) {
                    Util.LogsErros(getClass(),e);
                    error = true;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the UI thread after doInBackground, so dismissing the dialog and showing
                // toasts is allowed here.
                progress.dismiss();
                /** lanca mensagem de sincronizacao **/
                if (!error) {
                    Util.showMsgToast(ClienteConsultaActivity.this, "Clientes comodato encontrado!!");
                } else {
                    Util.showMsgToastError(ClienteConsultaActivity.this, "Erro na comunica\u00e7\u00e3o");
                }
                // Pagination is built here regardless of the error flag, so the list still appears
                // from whatever is stored locally.
                setupPagination();
            }
        };

        loginResult.execute((Void) null);
    }


    @Override
    protected void onResume() {
        super.onResume();
        initObjects();
        // When the comodato download was started, pagination is set up by the download task
        // instead, so it is not built twice.
        if(!comodatoIniciado) {
            setupPagination();
        }
    }

    /**
     * Called on every resume, giving a fresh DAO and Handler before setupPagination posts
     * callbacks to that Handler.
     */
    private void initObjects() {
        clientesdao = new CustomerDAO(this);
        handler = new Handler();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflate = getMenuInflater();
        inflate.inflate(R.menu.activity_cliente_historico_financeiro, menu);
    }

    /**
     * Both menu actions act on codigoParametro, which the row's context-menu callback sets just
     * before the menu is shown.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.historico:
                onCreateDialog();
                return true;
            case R.id.atualizar_historico:
                atualizarHistoricoCliente();
                return true;
            default:
                return super.onContextItemSelected(item);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.activity_cliente_consulta, menu);
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem searchMenuItem = menu.findItem(R.id.action_search_cliente);
            SearchView searchView;
            // The API level decides how the SearchView is obtained from the menu item; the compat
            // helper is used below level 11.
            if (Build.VERSION.SDK_INT >= 11) {
                searchView = (SearchView) searchMenuItem.getActionView();
            } else {
                searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            }
            // The activity itself receives both text changes and close events, so filtering is
            // driven by onQueryTextChange.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setQueryHint(getResources().getString(R.string.action_search));
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(this);
            searchView.setOnCloseListener(this);

        }catch (Exception e){
            Util.LogsErros(getClass(), e);
        }
        return true;
    }


    /**
     * Up navigation closes the screen; every item reports as handled, so no other item reaches the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }}
        catch (Exception e){
            Util.LogsErros(getClass(), e);
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Records the pressed customer's code and returns false, so the long press is not consumed and
     * other handlers can still react.
     */
    @Override
       public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.codigoParametro = Integer.valueOf(((CustomerBean) parent.getItemAtPosition(position)).getCodigo());
        return false;
    }



    /**
     * Opens the history screen for codigoParametro; sTexto must be numeric text, for example "12"
     * for twelve months, or Integer.valueOf throws.
     */
    private void ChamarHistoricoCliente( String sTexto){
        Intent intentHistorico = new Intent(ClienteConsultaActivity.this, HistoricoClienteActivity.class);
        Bundle parametros = new Bundle();
        parametros.putInt("codigo", codigoParametro);
        parametros.putInt("meses", Integer.valueOf(sTexto));
        intentHistorico.putExtras(parametros);
        startActivity(intentHistorico);

    }



    /**
     * Shows the wait toast first and then deletes the financial account records of
     * codigoParametro; any failure is only logged.
     */
    public void atualizarHistoricoCliente() {
        try{
            Util.showMsgToastAlert(this, "Aguarde... sincronizando dados dos clientes.");
            ContaFinanceiroDAO contFin = new ContaFinanceiroDAO(this);
            contFin.Excluir(codigoParametro);

        }catch (Exception e) {
            Util.LogsErros(getClass(), e);
            e.printStackTrace();
        }
    }


    /**
     * Builds the months prompt for the history search; the buttons are looked up only after
     * show(), because the dialog's views exist only once it is displayed.
     */
    protected void onCreateDialog() {
        dialogDetails = null;
        LayoutInflater li = LayoutInflater.from(this);
        View updateClientesListViewsView = li.inflate(R.layout.dialog_historico_layout, null);
        AlertDialog.Builder alertDialogCartBuilder = new AlertDialog.Builder(this);
        alertDialogCartBuilder.setTitle("Pesquisa de Hist\u00f3rico");
        // specify the pesquisa layout
        alertDialogCartBuilder.setView(updateClientesListViewsView);
        // show alert dialog
        dialogDetails = alertDialogCartBuilder.create();
        dialogDetails.show();
        Button btnPesquisartexto = (Button) dialogDetails.findViewById(R.id.btn_texto_historico);
        Button btnCancelar = (Button) dialogDetails.findViewById(R.id.btn_cancel_historico);
        final EditText textoclientehist = (EditText) dialogDetails.findViewById(R.id.edttextopesquisahistorico);
        btnPesquisartexto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field falls back to "12", so the history opens for twelve months; the
                // chosen value is also kept in Util.TextoConsHistorico.
                if (textoclientehist.getText().toString().equals("")) {
                    Util.TextoConsHistorico = "12";
                } else {
                    Util.TextoConsHistorico = textoclientehist.getText().toString();
                }
                ChamarHistoricoCliente(Util.TextoConsHistorico);
                dialogDetails.dismiss();
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDetails.dismiss();
            }
        });


    }

    @Override
    public boolean onClose() {
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already happens on every text change; submit only records the query for the
        // search suggestions (SearchableProvider).
        new SearchRecentSuggestions(this, SearchableProvider.AUTHORITY, SearchableProvider.MODE).saveRecentQuery(query, null);
        return true;
    }

    /**
     * Restarts the listing for the new text: page is set to -1 because fakeCallback increments it
     * before loading, so the first slice is read at page 0 and offset 0.
     */
    public boolean onQueryTextChange(String newText) {
        page=-1;
        textoPesquisa= newText.toString().trim();

        // Clearing first means the next slice replaces the old results instead of being appended
        // to them.
        adapter.clearAll();
        onLoadMore();
        // Set after scheduling but before the callback runs, so the delayed callback takes its
        // loading branch; getRandomData then stores the real count.
        qtdRegistros=1;
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == fabCadastrarcliente.getId()){
            Intent it = new Intent(this, ClienteActivity.class);
            startActivity(it);
        }
    }

    private boolean loading = false;
    private int page = 0;

    /**
     * Paginate calls this while isLoading is false and hasLoadedAllItems is false; loading stays
     * true until fakeCallback finishes, which blocks repeated requests during the delay.
     */
    @Override
    public void onLoadMore() {
        loading = true;

        // Delays each load by one second on the activity's Handler; setupPagination removes any
        // pending run of this callback before rebuilding.
        handler.postDelayed(fakeCallback, 1 * 1000);
    }

    /**
     * Number of matching customers from the last count query; zero stops fakeCallback from loading
     * and shows the empty-list image.
     */
    int qtdRegistros = 0;
    private Runnable fakeCallback = new Runnable() {
        @Override
        public void run() {

            // With matches, the page is advanced before getRandomData, so getRandomData reads the
            // next offset; for example, page 1 becomes 2 and rows 20 to 29 are read when
            // itemsPerPage is 10.
            if (qtdRegistros > 0) {
                ivNenhumItem.setVisibility(View.GONE);
                page++;

                adapter.addAll(getRandomData());
                loading = false;
            } else {
                // When there are no matches, loading is cleared only if viewLoad is set; otherwise
                // loading stays true and Paginate asks for nothing more.
                if (viewLoad != null) {
                    viewLoad.setVisibility(View.GONE);
                    loading = false;
                }
            }
        }
    };

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * Compares the last loaded page with the count from calcularPaginas; with 25 rows and 10 per
     * page, totalPages is 3, so loading stops once page reaches 3.
     */
    @Override
    public boolean hasLoadedAllItems() {
        return page >= totalPages;
    }

    /**
     * Rebuilds the whole list from page 0: it unbinds the previous Paginate so two instances never
     * watch the same RecyclerView, then resets the page state and cancels a pending load.
     */
    protected void setupPagination() {
        if (paginate != null) {
            paginate.unbind();
        }
        empresadao = new CompanyDAO(this);
        // The configured list size, when a default configuration exists, becomes the page size for
        // this and every later page.
        config = empresadao.getConfigPadraoObject();
        if(config!=null)
            itemsPerPage=config.getQtdItemList();


        loading = false;
        page = 0;
        handler.removeCallbacks(fakeCallback);


        // The adapter starts with page 0, read synchronously; getRandomData also updates
        // qtdRegistros and totalPages here.
        adapter = new ClientesRecyclerAdapter(getRandomData(),this);
        // Forces the count above zero so the first scroll-triggered callback loads, even though
        // getRandomData just stored the real count.
        qtdRegistros = 1;
        page = 0;

        adapter.setmRecyclerViewOnClickListenerHack(new RecyclerViewOnClickListenerHack() {
            @Override
            public void onClickListener(View view, int position) {
                try {
                    // Kept in the static field because the confirm callback further down reads the
                    // row from it after this method has returned.
                    ClienteConsultaActivity.position = position;
                    if (Util.Tagcliente == 0) {
                        // In mode 0, a customer whose situation is not "0" is refused or confirmed
                        // first, unless its document number is the fixed 11111111111111 value.
                        if(!adapter.getItem(position).getSituacao().equals("0") &&  !adapter.getItem(position).getCpf_cgc().equalsIgnoreCase("11111111111111")){
                            Context context = view.getContext();
                            SettingsMobileDAO settingsMobileDAO = new  SettingsMobileDAO(context);
                            // Without the sell-to-blocked setting the user only gets a warning;
                            // with it, a confirmation dialog returns the customer once accepted.
                            if(! settingsMobileDAO.VenderParaBloqueadoEstaAtivado()) {
                                Util.showMsgAlertOK(ClienteConsultaActivity.this, view.getContext().getString(R.string.label_atencao), "Cliente negativado! Venda n\u00e3o permitida!", TipoMsg.ALERTA);
                            } else {
                                Util.showMsgConfirm(ClienteConsultaActivity.this,
                                        getApplicationContext().getString(R.string.label_atencao),
                                        getApplicationContext().getString(R.string.alert_cliente_impedimento_financeiro),
                                        TipoMsg.ALERTA,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // Only code, name, document number and trade name
                                                // are copied into the returned bean, as in modes 0
                                                // and 1 below.
                                                CustomerBean  _cliente = new CustomerBean();
                                                _cliente.setCodigo(adapter.getItem(ClienteConsultaActivity.position).getCodigo());
                                                _cliente.setNome_razaosocial(adapter.getItem(ClienteConsultaActivity.position).getNome_razaosocial());
                                                _cliente.setCpf_cgc(adapter.getItem(ClienteConsultaActivity.position).getCpf_cgc());
                                                _cliente.setNome_fantasia(adapter.getItem(ClienteConsultaActivity.position).getNome_fantasia());

                                                Intent resultado = new Intent();
                                                resultado.putExtra("cliente", _cliente);
                                                Util.Tagcliente = -1;
                                                // Result code 1 with the "cliente" extra is how the
                                                // caller receives the choice; Tagcliente is reset to
                                                // -1 beforehand so the mode does not carry over.
                                                setResult(1, resultado);
                                                finish();

                                            }
                                        });

                            }

                        } else {
                            CustomerBean _cliente = new CustomerBean();
                            _cliente.setCodigo(adapter.getItem(position).getCodigo());
                            _cliente.setNome_razaosocial(adapter.getItem(position).getNome_razaosocial());
                            _cliente.setCpf_cgc(adapter.getItem(position).getCpf_cgc());
                            _cliente.setNome_fantasia(adapter.getItem(position).getNome_fantasia());

                            // For the fixed 11111111111111 document number without the
                            // direct-to-cashier setting, the customer goes to
                            // Util.colocarNomeClienteOrcamento instead of being returned at once.
                            SettingsMobileDAO settingsMobileDAO = new  SettingsMobileDAO(ClienteConsultaActivity.this);
                            // Verificar se tem a configuracaao de permitir enviar direto para o caixa
                            // e se o cliente e consumidor
                            if(_cliente.getCpf_cgc().equals("11111111111111") && ! settingsMobileDAO.EnviarDiretoCaixaEstaAtivado()){
                                Util.colocarNomeClienteOrcamento(_cliente,ClienteConsultaActivity.this);
                            } else  {
                                Intent resultado = new Intent();
                                resultado.putExtra("cliente", _cliente);
                                Util.Tagcliente = -1;
                                setResult(1, resultado);
                                finish();
                            }

                        }

                    } else if (Util.Tagcliente == 1) {
                        CustomerBean  _cliente = new CustomerBean();
                        _cliente.setCodigo(adapter.getItem(position).getCodigo());
                        _cliente.setNome_razaosocial(adapter.getItem(position).getNome_razaosocial());
                        _cliente.setCpf_cgc(adapter.getItem(position).getCpf_cgc());
                        _cliente.setNome_fantasia(adapter.getItem(position).getNome_fantasia());
                        Intent resultado = new Intent();
                        resultado.putExtra("cliente", _cliente);
                        Util.Tagcliente = -1;
                        setResult(1, resultado);
                        finish();
                    } else if (Util.Tagcliente == 2) {
                        try {

                            // Mode 2 returns the adapter's full bean instead of a copy and leaves
                            // Tagcliente unchanged.
                            CustomerBean  _cliente;
                            _cliente = adapter.getItem(position);
                            Intent resultado = new Intent();
                            resultado.putExtra("cliente", _cliente);
                            setResult(1, resultado);
                            finish();
                        }catch (Exception  excessao){
                            Util.LogsErros(ClienteConsultaActivity.class, excessao);
                            System.out.println(excessao);
                        }

                    } else {
                        // Any other mode opens the tapped customer in ClienteActivity, and this
                        // screen stays open.
                        Intent intent = new Intent(ClienteConsultaActivity.this , ClienteActivity.class);
                        intent.putExtra("cliente", adapter.getItem(ClienteConsultaActivity.position));
                        startActivity(intent);
                    }
                } catch (Exception e){
                    Util.LogsErros(getClass(), e);
                }
            }

            @Override
            public void onLongPressClickListener(View view, int position) {
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The row index comes from the pressed view, so codigoParametro matches the row
                // whose menu is opening before the activity inflates that menu.
                codigoParametro = Integer.valueOf(adapter.getItem(mRecyclerView.getChildAdapterPosition(v)).getCodigo());
                ClienteConsultaActivity.this.onCreateContextMenu(menu, v, menuInfo);
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // A loading row is added at the list end; the custom row creator is used only when
        // customLoadingListItem is true, otherwise Paginate's own row is shown.
        paginate = Paginate.with(mRecyclerView, this)
                .setLoadingTriggerThreshold(threshold)
                .addLoadingListItem(addLoadingRow)
                .setLoadingListItemCreator(customLoadingListItem ? new CustomLoadingListItemCreator() : null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    // Span size given to the loading row for grid layouts; this list uses a
                    // vertical LinearLayoutManager.
                    @Override
                    public int getSpanSize() {
                        return GRID_SPAN;
                    }
                })
                .build();
    }
    /**
     * Reads one page for the current text and page: offset is page times itemsPerPage, so page 0
     * reads from 0 and page 3 with 10 per page reads from 30.
     */
    private ArrayList<CustomerBean> getRandomData() {
        int offset = 0;
        List<CustomerBean> cliente_lista = null;
        // Zero and the -1 set by onQueryTextChange both leave offset at 0.
        if(page>0)
            offset=page*itemsPerPage;
        if(TextUtils.isEmpty(textoPesquisa)) {
            qtdRegistros = clientesdao.getQtdCliente("");
            cliente_lista =  clientesdao.getClientes(textoPesquisa, offset, itemsPerPage);
        }else{
            qtdRegistros =  clientesdao.getQtdCliente(textoPesquisa);
            cliente_lista =   clientesdao.getClientes(textoPesquisa, offset, itemsPerPage);
        }
        calcularPaginas();
        if(qtdRegistros ==0)
        {
            ivNenhumItem.setVisibility(View.VISIBLE);
        }
        // The cast requires the DAO to return an ArrayList, since the adapter and addAll receive
        // this list.
        return (ArrayList<CustomerBean>) cliente_lista;
    }
    /**
     * Ceiling division of the count by page size: 25 rows at 10 per page gives 2 with remainder 5,
     * so 3 pages; itemsPerPage must be above zero.
     */
    private void calcularPaginas() {
        totalPages = qtdRegistros/itemsPerPage;
        if((qtdRegistros%itemsPerPage)>0)
            totalPages++;
    }

    /**
     * Holder for the custom loading row, keeping its text view for the item count.
     */
    static class VH extends RecyclerView.ViewHolder {

        TextView tvLoading;

        public VH(View itemView) {
            super(itemView);

            tvLoading = (TextView) itemView.findViewById(R.id.tv_loading_text);
        }
    }

    /**
     * Used only when customLoadingListItem is true; it shows how many items the adapter holds
     * while the next page loads.
     */
    private class CustomLoadingListItemCreator implements LoadingListItemCreator {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_loading_list_item, parent, false);
            VH vh = new VH(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VH vh = (VH) holder;
            vh.tvLoading.setText(String.format("Total items loaded: %d.\nLoading more...", adapter.getItemCount()));

            // In a staggered grid, the loading row is set to span every column, so it sits below
            // all columns.
            if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) vh.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
        }
    }
}
