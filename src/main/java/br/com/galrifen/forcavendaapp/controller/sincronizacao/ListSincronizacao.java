/*
 * Pulls sales data from a REST server into local DAOs and pushes some local records back. There is
 * one button per data area and one that runs everything. A click goes through a confirmation
 * dialog, then sincronizar picks the requests for that button. Each request is an AsyncTask, or a
 * Retrofit enqueue for configuration, that pages through the server and shows progress in its own
 * dialog. In a full sync, isRequestFull stays true and each task's onPostExecute calls a small
 * helper that starts the next task. The chain ends by offering to download product images. Labels
 * show each area's last update date, read from AtualizacaoDAO.
 */
package br.com.galrifen.forcavendaapp.controller.sincronizacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.AtualizacaoBean;
import br.com.galrifen.forcavendaapp.bean.ConfigPadraoBean;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.bean.MunicipiosBean;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.dao.AtualizacaoDAO;
import br.com.galrifen.forcavendaapp.dao.CompanyDAO;
import br.com.galrifen.forcavendaapp.dao.ContaReceberDAO;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.DemoDAO;
import br.com.galrifen.forcavendaapp.dao.IdPaymentDAO;
import br.com.galrifen.forcavendaapp.dao.MunicipiosDAO;
import br.com.galrifen.forcavendaapp.dao.OrderDAO;
import br.com.galrifen.forcavendaapp.dao.PricesTableDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.dao.ProductMixDAO;
import br.com.galrifen.forcavendaapp.dao.ProdutosVendedorDAO;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaDAO;
import br.com.galrifen.forcavendaapp.dao.SettingsMobileDAO;
import br.com.galrifen.forcavendaapp.dao.UsuarioDAO;
import br.com.galrifen.forcavendaapp.dao.UsuarioFormaPgtoDAO;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import br.com.galrifen.forcavendaapp.service.ConfiguracaoService;
import br.com.galrifen.forcavendaapp.service.CustomerService;
import br.com.galrifen.forcavendaapp.service.FinanceiroService;
import br.com.galrifen.forcavendaapp.service.MunicipiosService;
import br.com.galrifen.forcavendaapp.service.ProdutoMixService;
import br.com.galrifen.forcavendaapp.service.ProdutosService;
import br.com.galrifen.forcavendaapp.service.ProdutosVendedorService;
import br.com.galrifen.forcavendaapp.service.RoteiroService;
import br.com.galrifen.forcavendaapp.service.TabelaPrecoService;
import br.com.galrifen.forcavendaapp.stubs.CadTabPreco;
import br.com.galrifen.forcavendaapp.stubs.ClienteTabPreco;
import br.com.galrifen.forcavendaapp.stubs.Configuracao;
import br.com.galrifen.forcavendaapp.stubs.CustomerStub;
import br.com.galrifen.forcavendaapp.stubs.Documentos;
import br.com.galrifen.forcavendaapp.stubs.ProductMixStub;
import br.com.galrifen.forcavendaapp.stubs.ProductStub;
import br.com.galrifen.forcavendaapp.stubs.ProdutosTabPrecos;
import br.com.galrifen.forcavendaapp.stubs.Roteiro;
import br.com.galrifen.forcavendaapp.stubs.VersaoSistema;
import br.com.galrifen.forcavendaapp.util.Encryption;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements View.OnClickListener so all five sync buttons share one onClick; the view that was
 * clicked decides in sincronizar which requests run.
 */
public class ListSincronizacao extends AppCompatActivity implements View.OnClickListener{

    public static final String TAG = "ListSincronizacao";
    private RoteiroVisitaDAO roteiroVisitaDAO;
    /**
     * Read once in initObject. Its getQtdSinc value is the page size for the clientes, produtos,
     * tabela de preço, roteiro and financeiro downloads, and also the step at which their
     * "Salvando..." messages appear.
     */
    private ConfigPadraoBean configPadraoBean;
    private CompanyDAO empresadao;
    private UsuarioDAO usuariodao;
    private SettingsMobileDAO settingsMobileDAO;
    private IdPaymentDAO codpagamentodao;
    private CustomerDAO clientesdao;
    private MunicipiosDAO municipiosDAO;
    private PricesTableDAO tabelaprecodao;
    private Button radioRota, radioButtonConfig,radioButtonClientes, radioButtonProdutos, rb_sycn;
    private TextView txtlblRota,txtlblConfig,txtlblClientes,txtlblProdutos;
    private Context context;

    /**
     * True while the full chain runs; every "Para" helper at the bottom checks it before starting
     * the next task. requestFull sets it. It is cleared in requestProdutosParaImagens, when
     * requestProdutos fails, and when requestConfig stops on the version error.
     */
    private Boolean isRequestFull = false;
    private SessionManager session;
    /**
     * Button of the last click, stored by onClick so that sincronizar, which runs later from the
     * dialog's "Sim" handler, can tell which area to sync.
     */
    private View view = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_sincronizacao);
        // initView and initObject run before setDataUltimoUpdate because that method writes into
        // the label views that initObject binds.
        initView();
        initObject();
        setDataUltimoUpdate();
        // The context field is assigned only after the setup calls, which use this directly;
        // dialogs, tasks and the SessionManager created later read the field.
        context = this;
        session = new SessionManager(context);
        Util.NET_SERVIDOR(this);

    }


    /**
     * Only the toolbar's up arrow acts, and it closes the screen; every item, handled or not, is
     * reported as consumed by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
        }
        return true;
    }

    /**
     * Installs the toolbar as action bar with the up arrow shown; requestImagem hides that arrow
     * while images download and shows it again at the end.
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_sincronizacao);
        toolbar.setTitle(R.string.title_activity_list_sinc);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Binds the four date labels and the five sync buttons, sends every button click to onClick,
     * and builds the DAOs that the request tasks share.
     */
    private void initObject() {
        rb_sycn                 = findViewById(R.id.rb_sycn);
        radioRota               = findViewById(R.id.radioRota);
        radioButtonConfig       = findViewById(R.id.radioConfig);
        radioButtonClientes     = findViewById(R.id.radioClientes);
        radioButtonProdutos     = findViewById(R.id.radioProdutos);
        txtlblRota              = findViewById(R.id.txtlblRota);
        txtlblConfig            = findViewById(R.id.txtlblConfig);
        txtlblClientes          = findViewById(R.id.txtlblClientes);
        txtlblProdutos          = findViewById(R.id.txtlblProdutos);
        rb_sycn.setOnClickListener(this);
        radioRota.setOnClickListener(this);
        radioButtonConfig.setOnClickListener(this);
        radioButtonProdutos.setOnClickListener(this);
        radioButtonClientes.setOnClickListener(this);

        empresadao              = new CompanyDAO(this);
        clientesdao             = new CustomerDAO(this);
        // productDAO and productMixDAO live in static fields of PrincipalActivity, so the product
        // and mix tasks here write through those shared instances.
        PrincipalActivity.productDAO = new ProductDAO(this);
        PrincipalActivity.productMixDAO = new ProductMixDAO(this);
        municipiosDAO           = new MunicipiosDAO(this);
        tabelaprecodao          = new PricesTableDAO(this);
        roteiroVisitaDAO        = new RoteiroVisitaDAO(this);
        // configPadraoBean is not read again during this screen's life, so a configuration sync
        // here does not change the page size used by the later tasks.
        configPadraoBean        = empresadao.getConfigPadraoObject();

    }

    /**
     * Refreshes each label from the AtualizacaoDAO record of its area. When a record is missing or
     * holds the sentinel text, the label keeps whatever it showed before, normally the layout
     * caption. It is called on create, right after a sync is confirmed, and from the onPostExecute
     * of tasks that saved data.
     */
    private void setDataUltimoUpdate() {
        AtualizacaoDAO atualizacaoDAO = new AtualizacaoDAO(this);
        AtualizacaoBean atualizacaoBean = atualizacaoDAO.getAtualizacao("clientes");
        // The sentinel text is compared exactly; any other stored value, for instance a real
        // timestamp, is shown as "Clientes (" + value + ")".
        if ((atualizacaoBean != null) && (!("01/01/0001 00:00:01".equals(atualizacaoBean.getData_ultima_atualizacao()))))  {
            txtlblClientes.setText("Clientes (" + atualizacaoBean.getData_ultima_atualizacao() + ")");
        }
        atualizacaoBean = atualizacaoDAO.getAtualizacao("DispositivoConfig");
        if ((atualizacaoBean != null) && (!("01/01/0001 00:00:01".equals(atualizacaoBean.getData_ultima_atualizacao())))){

            txtlblConfig.setText("Configuração (" + atualizacaoBean.getData_ultima_atualizacao() + ")");
        }
        atualizacaoBean = atualizacaoDAO.getAtualizacao("produtos");
        if ((atualizacaoBean != null) && (!("01/01/0001 00:00:01".equals(atualizacaoBean.getData_ultima_atualizacao())))) {
            txtlblProdutos.setText("Produtos (" + atualizacaoBean.getData_ultima_atualizacao() + ")");
        }
        atualizacaoBean = atualizacaoDAO.getAtualizacao("roteirovisita");
        if ((atualizacaoBean != null) && (!("01/01/0001 00:00:01".equals(atualizacaoBean.getData_ultima_atualizacao())))) {
            txtlblRota.setText("Roteiro Visitas (" + atualizacaoBean.getData_ultima_atualizacao() + ")");
        }
    }

    /**
     * In demo mode, when DemoDAO.status is true, only the demo message appears and nothing is
     * synced. Otherwise the click is remembered and a confirmation dialog is shown; only its "Sim"
     * button starts work.
     */
    @Override
    public void onClick(View view) {
        if(DemoDAO.status){
            Util.showMsgDemo(this);
        }else {
            // Stored before the dialog opens because the handler runs later and sincronizar
            // compares ids against this field, not against a parameter.
            this.view = view;
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dark_Dialog_Info);
            builder.setTitle("Deseja realmente Sincronizar?");
            builder.setMessage("Uma vez sincronizado, esta ação não poderá ser cancelada.")
                    .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // sincronizar only starts the requests and returns; the network work
                            // happens afterwards in callbacks and AsyncTasks.
                            sincronizar();
                            // Runs before any started request has finished, so it mostly shows the
                            // old dates; each task calls setDataUltimoUpdate again when it
                            // completes.
                            setDataUltimoUpdate();
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        }

    }

    /**
     * Compares the stored view's id with each button's id and starts that area's requests one
     * after another without waiting between them. AsyncTask.execute queues tasks on the serial
     * executor, so they run in order of start. requestTabelaPreco uses the thread pool and can
     * overlap the others. Since isRequestFull is false for single buttons, the chain helpers do
     * nothing and only the listed requests run.
     */
    private void sincronizar() {
        if (rb_sycn.getId() == view.getId()) {
          requestFull();

        }
        // requestConfig blocks on its version lookup before returning, so municipalities and price
        // tables start only after that lookup is done.
        if (radioButtonConfig.getId() == view.getId()) {
            this.requestConfig();
            this.requestMunicipios();
            this.requestTabelaPreco();
        }
        // Price tables come before clients here, but as queued tasks both run in the background
        // and finish in their own order.
        if (radioButtonClientes.getId() == view.getId()) {
            this.requestTabelaPreco();
            this.requestClientes();
        }
        // Of these four, only requestProdutos leads on success to the image download prompt, even
        // outside a full sync.
        if (radioButtonProdutos.getId() == view.getId()) {
            this.requestProdutosMix();
            this.requestTabelaPreco();
            this.requestProdutosVendedor();
            this.requestProdutos();
        }
        // The route task also uploads routes marked ready before downloading new ones.
        if (radioRota.getId() == view.getId()) {
            this.requestRoteiro();
        }
    }

    /**
     * Starts the full chain: route, municipalities, clients, financial, price tables, seller
     * products, mix, products, then the image prompt, each started from the previous task's
     * onPostExecute. The configuration result comes back through an enqueued callback, so the
     * route task can start before configuration data is written.
     */
    private void requestFull() {
        isRequestFull = true;
        // requestConfig returns false only when the version lookup fails with the marker text in
        // its message; then no further task starts and the flag is already cleared.
        if(requestConfig()){
            requestRoteiro();
        }
    }

    /**
     * Builds new DAOs for company, user, payment ids, mobile settings and user payment forms, then
     * requests the full configuration asynchronously. The return value does not depend on that
     * call. It comes only from the system version lookup that follows, which runs on the calling
     * thread.
     */
    private Boolean requestConfig() {
        empresadao                  = new CompanyDAO(this);
        usuariodao                  = new UsuarioDAO(this);
        settingsMobileDAO           = new SettingsMobileDAO(this);
        codpagamentodao             = new IdPaymentDAO(this);
        PrincipalActivity.usuarioFormaPgtoDAO = new UsuarioFormaPgtoDAO(this);


        // Each request in this screen calls Util.atualizarBaseURL right before reading
        // BaseSERVICE.BASE_SERVIDOR to build its Retrofit instance.
        Util.atualizarBaseURL(context);

        // No custom OkHttpClient here, so this instance uses Retrofit's default client and
        // timeouts, unlike the client, product and route tasks.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BaseSERVICE.BASE_SERVIDOR+ BaseSERVICE.BaseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build();


        // Not cancelable, so the user cannot dismiss it; both callbacks dismiss it, whatever the
        // outcome.
        final ProgressDialog progress = new ProgressDialog(context, R.style.AppTheme_Dark_Dialog_Info);
        progress.setMessage("Realizando Consulta de Configuração aguarde !!...");
        progress.setTitle("Configuração");
        progress.setCancelable(false);
        progress.show();

        ConfiguracaoService service = retrofit.create(ConfiguracaoService.class);
        // The Util.getMAC value and the user table's last update date are both encrypted with the
        // same literal key and flag that every other request here uses.
        Call<Configuracao> chamadaConfig = service.getConfiguracaoFull(Encryption.encry(Util.getMAC(this), "ENCRYPTION_KEY", true),Encryption.encry(usuariodao.getDataUltimaAtualizacao(), "ENCRYPTION_KEY", true));
        // enqueue returns at once; onResponse and onFailure run later on the main thread, after
        // this method may already have returned.
        chamadaConfig.enqueue(new Callback<Configuracao>() {
            @Override
            public void onResponse(Call<Configuracao> call, Response<Configuracao> response) {
                // A non-successful HTTP status writes nothing and only shows a Snackbar anchored
                // on the clients button.
                if(!response.isSuccessful()) {
                    Snackbar.make(radioButtonClientes,  getString(R.string.error_atualizar_webservice_config), Snackbar.LENGTH_LONG).show();
                }else {
                    try {
                        // Lists are written in order: companies, users, payment ids, user payment
                        // forms, mobile settings. An exception in any write skips the rest, while
                        // earlier writes stay saved.
                        empresadao.InserirTodos(response.body().getListEmpresa());
                        usuariodao.InserirTodos(response.body().getListUsuario());
                        codpagamentodao.InserirTodos(response.body().getListDesconto());
                        PrincipalActivity.usuarioFormaPgtoDAO.InserirTodos(response.body().getListUsuarioFormaPgto());
                        settingsMobileDAO.Inserir(response.body().getListConfigMobile());
                        setDataUltimoUpdate();
                        Util.showMsgToast(ListSincronizacao.this, getString(R.string.sucess_atualizar_webservice_config));
                    } catch (Exception ex) {
                        Util.showMsgToastError(ListSincronizacao.this, getString(R.string.error_atualizar_webservice_config));
                        Util.LogsErros(getClass(), ex);
                        // In the exception path the dialog is dismissed here and again below; the
                        // success path dismisses it once below.
                        progress.dismiss();
                    }
                }
                progress.dismiss();
            }
            @Override
            public void onFailure(Call<Configuracao> call, Throwable t) {
                progress.dismiss();
                Util.showMsgToastError(ListSincronizacao.this, getString(R.string.error_atualizar_webservice_config));
            }
        });

        // Runs the version call synchronously and passes the first element's versaocampo to
        // Util.VersaoSistema. A null or empty body throws and lands in the catch like a network
        // error.
        try {
            Call<List<VersaoSistema>>call= service.getVersaoSistema();
            List<VersaoSistema> lst=   call.execute().body();
            // Only element zero of the returned list is read.
            Util.VersaoSistema(lst.get(0).versaocampo, this);
        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
            e.printStackTrace();
            // Only an exception whose message contains this marker text stops the full chain. Any
            // other exception is logged and the method still returns true.
            if (e.getMessage() != null && e.getMessage().contains("quantumwebservicegeralrest")) {
                isRequestFull = false;
                return false;
            }
        }
        return true;
    }

    /**
     * One background task with two phases. First it uploads customers that clientesdao marks to
     * send and saves the server's reply. Then it downloads customers changed since the stored
     * date, page by page, and inserts them. The last update date is advanced only when the
     * inserted count equals the server total.
     */
    private void requestClientes() {
             new AsyncTask<Void, Void, Void>() {
            public ProgressDialog progress;
            String mensagem = "Verificando registros...";
            // Computed when the task object is built on the UI thread, before the upload phase, so
            // the download uses the date as it was before this run.
            String dataCriptografada = Encryption.encry(clientesdao.getDataUltimaAtualizacao(), "ENCRYPTION_KEY", true);
            Boolean error = false;
            String mensagemError = "Clientes: Favor Verifique Sua Conexão/Servidor";

            @Override
            protected void onPreExecute() {
                try {
                    progress = new ProgressDialog(context, R.style.AppTheme_Dark_Dialog_Info);
                    progress.setMessage("Realizando Consulta por favor aguarde !!...");
                    progress.setTitle("Clientes");
                    progress.setCancelable(false);
                    progress.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            protected Void doInBackground(Void... strings) {
                try {
                    Util.atualizarBaseURL(context);
                    final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(Util.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(Util.READ_TIMEOUT, TimeUnit.SECONDS)
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient)
                            .build();
                    CustomerService service = retrofit.create(CustomerService.class);


                    mensagem = "Conectando com servidor...";

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });

                    // Each local bean is wrapped in a CustomerStub, which is the type the upload
                    // endpoint takes.
                    List<CustomerStub> stream= new ArrayList<>();
                    for (CustomerBean bean : clientesdao.getCustomerBeansToSent()) {
                        CustomerStub stub = new CustomerStub(bean);
                        stream.add(stub);
                    }

                    // Update on server
                    // The upload call is made only when there is something to send.
                    if (stream.size() > 0) {
                        // Blocking call on the background thread; a null body skips the local
                        // update below without setting error.
                        Call<List<CustomerStub>> callInserirTodos = service.createCustomer(stream);
                        List<CustomerStub> streamList = callInserirTodos.execute().body();
                        // The server's reply is saved locally with saveAll, then each returned
                        // stub goes to OrderDAO.setIdCustomer. A failure for one stub is logged
                        // and the loop moves on to the next.
                        if (streamList != null) {
                            clientesdao.saveAll(streamList);
                            OrderDAO orderDAO = new OrderDAO(context);
                            for (CustomerStub customerStub : streamList) {
                                try {
                                    orderDAO.setIdCustomer(customerStub);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Util.LogsErros(getClass(), ex);
                                }
                            }
                            // Label refresh must run on the UI thread, hence runOnUiThread from
                            // this background method.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setDataUltimoUpdate();
                                }
                            });
                        }
                    }


                    // Counts server rows changed since the encrypted date; this total bounds the
                    // paging loop and is checked against the saved count.
                    Call<Long> totalDeRegistros = service.getTotalClientesUpdate(dataCriptografada);
                    Long total = totalDeRegistros.execute().body();
                    mensagem = "Total de Registro de Clientes - " + total;
                    // The runnable reads the mensagem field when it runs, not when posted, so the
                    // dialog shows whatever text is current at that moment.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });

                    // With total 0 the task skips straight to advancing the update date.
                    if (total>0){
                        Integer count = 0;
                        // Page size from the company defaults. Example: total 250 and limit 100
                        // request offsets 0, 100 and 200.
                        Integer limit = configPadraoBean.getQtdSinc();

                        List<CustomerStub> lst= new ArrayList<>();
                        // All pages are kept in memory in lst and inserted only after the last
                        // page arrives, so a failure while paging leaves the table unchanged.
                        while (count<total) {
                            Call<List<CustomerStub>> lstcliente = service.listClientesWithLimitAndfSet(dataCriptografada,count, limit);
                            List<CustomerStub> tmplst = lstcliente.execute().body();
                            lst.addAll(tmplst);
                            count += limit;
                            // Clamps the shown counter: after the third page of the example, count
                            // 300 becomes 250, giving "Carregando 250 de 250".
                            if (count>=total){
                                count=total.intValue();
                            }
                            mensagem = "Carregando " + count + " de " + total ;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setMessage(mensagem);
                                }
                            });
                        }

                        // n counts rows passed to Inserir; with limit 100 the "Salvando" message
                        // changes at n = 100 and 200.
                        int n=0;
                        Iterator<CustomerStub> lstIt = lst.iterator();
                        while (lstIt.hasNext()) {
                            CustomerStub stub = lstIt.next();
                            clientesdao.Inserir(stub);
                            n++;
                            // Integer % int unboxes limit; a limit of 0 would make this throw, and
                            // the catch sets error.
                            if (n % limit==0){
                                mensagem="Salvando... " + n + " de " + total;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.setMessage(mensagem);
                                    }
                                });
                            }
                        }

                        // If pages returned fewer rows than the total, or more, the task returns
                        // before setDataUltimaAtualizacao. The next sync then asks again from the
                        // old date.
                        if (total!=n) {
                            mensagemError = "Registro não inserido corretamente";
                            error=true;
                            return null;
                        }

                    }
                    // Also reached when total is 0, so the date is advanced even when nothing
                    // changed.
                    clientesdao.setDataUltimaAtualizacao();
                    publishProgress();

                } catch (Exception e) {
                    e.printStackTrace();
                    Util.LogsErros(getClass(), e);
                    error = true;
                }
                return null;
            }


            @Override
            protected void onPostExecute(Void resultado) {
                if (!error) {
                    setDataUltimoUpdate();
                    Util.showMsgToast(ListSincronizacao.this, "Clientes Atualizados com Sucesso");
                    // On success of a single-button sync the financial sync starts from here; on a
                    // full sync the chain helper below starts it, once.
                    if (!isRequestFull) solicitarFinanceiro();
                }else{
                    Util.showMsgToastError(ListSincronizacao.this, mensagemError);
                }

                progress.dismiss();
                requestClientesParaSolicitarFinanceiro();
            }
        }.execute();
    }

    /**
     * Downloads products changed since the stored date into the shared
     * PrincipalActivity.productDAO, page by page, with no upload phase. The product update date
     * advances only when the number saved equals the server total. Success leads to the image
     * download prompt.
     */
    private void requestProdutos() {
        new AsyncTask<Void, Void, Void>() {
            private ProgressDialog progress;
            String mensagem = "Verificando registros...";
            // Encrypted at construction on the UI thread, from the shared static DAO set up in
            // initObject.
            String dataCriptografada = Encryption.encry(PrincipalActivity.productDAO.getDataUltimaAtualizacao(), "ENCRYPTION_KEY", true);
            Boolean error = false;
            String mensagemError = "Produto: Erro ao Sincronizar";


            @Override
            protected void onPreExecute() {
                try {
                    progress = new ProgressDialog(context, R.style.AppTheme_Dark_Dialog_Info);
                    progress.setMessage("Realizando Consulta por favor aguarde !!...");
                    progress.setTitle("Produtos");
                    progress.setCancelable(false);
                    progress.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            @Override
            protected Void doInBackground(Void... strings) {
                try {
                    Util.atualizarBaseURL(context);
                    final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(Util.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(Util.READ_TIMEOUT, TimeUnit.SECONDS)
                            .build();

                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    ProdutosService service = retrofit.create(ProdutosService.class);


                    mensagem = "Conectando com servidor...";

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });


                    // Total Produtos para Update
                    Call<Long> totalDeRegistros = service.getTotalProdutosUpdate(dataCriptografada);
                    // Counts products changed since the encrypted date; it bounds the paging and
                    // is checked against the saved count.
                    Long total = totalDeRegistros.execute().body();
                    mensagem = "Total de Registros de Produtos - " + total;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });

                    // A total of 0 skips paging and date update and goes straight to "Concluindo
                    // Produtos...", which still counts as success.
                    if (total > 0) {
                        int n = 0;
                        Integer count = 0;
                        // Same paging as clients. Example: total 180 and limit 50 use offsets 0,
                        // 50, 100 and 150, and the last counter is clamped from 200 to 180.
                        Integer limit = configPadraoBean.getQtdSinc();

                        List<ProductStub> lst = new ArrayList<>();
                        while (count < total) {
                            Call<List<ProductStub>> lstproduto = service.listProdutosWithLimitAndfSet(dataCriptografada, count, limit);
                            List<ProductStub> tmplst = lstproduto.execute().body();
                            lst.addAll(tmplst);
                            count += limit;
                            if (count>=total){
                                count=total.intValue();
                            }
                            mensagem = "Carregando " + count + " de " + total ;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setMessage(mensagem);
                                }
                            });
                        }
                            // Rows are written with save one by one after all pages are in memory;
                            // n counts them for the check below.
                            for (ProductStub stub : lst) {
                                PrincipalActivity.productDAO.save(stub);
                                n++;
                                if (n % limit==0){
                                    mensagem = "Salvando... " + n + " de " + total;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progress.setMessage(mensagem);
                                        }
                                    });
                                }

                        }
                            // Unlike clients, a mismatch does not return early; it sets error, and
                            // the "Concluindo" message still appears before the task ends.
                            if (total != n) {
                                mensagemError = "Registro não inserido corretamente";
                                error = true;
                            } else {
                                // Runs only when every row reported by the server was saved, so
                                // the next sync starts from this run's date.
                                PrincipalActivity.productDAO.setDataUltimaAlteracao();
                        }
                    }
                    mensagem = "Concluindo Produtos...";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });
                } catch (Exception ex) {
                    error = true;
                    ex.printStackTrace();
                    Util.LogsErros(ListSincronizacao.class, ex);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void resultado) {
                progress.dismiss();
                // In a full sync this branch is where the chain ends normally, through
                // requestProdutosParaImagens.
                if (!error) {
                    Util.showMsgToast(ListSincronizacao.this, "Produtos Atualizados com Sucesso!");
                    setDataUltimoUpdate();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    requestProdutosParaImagens();
                }else {
                    // A failed product download ends the full chain and no image prompt is shown.
                    isRequestFull = false;
                    Util.showMsgToastError(ListSincronizacao.this, mensagemError);
                }
            }
        }.execute();
    }

    /**
     * Syncs three price datasets: the price table list, product prices changed since the stored
     * date, and the links between customers and price tables. When enabled in mobile settings and
     * the server has fewer links than the phone, it asks per customer whether to send or accept
     * differing links. Started with executeOnExecutor on the thread pool, so it can overlap other
     * tasks.
     */
    private void requestTabelaPreco() {
        new AsyncTask<Void, Void, Void>() {
            private ProgressDialog progress;
            String mensagem = "Verificando registros...";
            // Date of the last product-price update, encrypted at construction; only the product
            // price paging uses it.
            String dataCriptografadaProduto = Encryption.encry(tabelaprecodao.getDataUltimaAtualizacaoPTP(), "ENCRYPTION_KEY", true);
            Boolean error = false;
            @Override
            protected void onPreExecute() {
                try {
                    progress = new ProgressDialog(context, R.style.AppTheme_Dark_Dialog_Info);
                    progress.setMessage("Realizando Consulta por favor aguarde !!...");
                    progress.setTitle("Tabela de Preço");
                    progress.setCancelable(false);
                    progress.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            protected Void doInBackground(Void... strings) {
                try {
                    Util.atualizarBaseURL(context);
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    // Declared final so the dialog handlers created later inside this method can
                    // call atualizarVinculacao on it.
                    final TabelaPrecoService service = retrofit.create(TabelaPrecoService.class);

                    Boolean insereCTP=false;
                    Boolean insereProdTP=false;
                    Boolean insereClienteTP=false;
                    
                    mensagem = "Conectando com servidor...";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });

                    // getTotal takes no date, but its value bounds the paging of product prices
                    // below.
                    Call<Long> totalDeRegistros = service.getTotal();
                    Long total = totalDeRegistros.execute().body();
                    mensagem = "Buscando Total de Registros...";

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });

                    // Shared page size for all three datasets in this task.
                    int limit = configPadraoBean.getQtdSinc();

                    //inserindo com o RETAGUARDA
                    //Get todos os cadtabpreco
                    List<CadTabPreco> lstTTP                            = new ArrayList<>();
                    List<CadTabPreco> paginaCTP;
                    // Pages by how many rows are already collected and stops at the first page
                    // shorter than limit. Example with limit 100: pages of 100, 100 and 37 stop at
                    // 237 rows. Exactly 200 rows need a third, empty request to stop.
                    do {
                        // The offset is lstTTP.size(), so it always equals the rows received so
                        // far, even when a page returns fewer than limit.
                        Call<List<CadTabPreco>> lstCadTabPreco          = service.listaCadTabPreco(lstTTP.size(), limit);
                        paginaCTP                                       = lstCadTabPreco.execute().body();
                        lstTTP.addAll(paginaCTP);
                    } while (paginaCTP.size() == limit);
                    // Written once after all pages arrive; its boolean result feeds the final
                    // error check.
                    insereCTP                                           = tabelaprecodao.InserirCTP(lstTTP);

                    // Product prices are paged by the count from getTotal. Example: total 250 and
                    // limit 100 request offsets 0, 100 and 200, each page written as soon as it
                    // arrives.
                    if (total > 0) {
                        insereProdTP                                    = false;
                        int requests                                    = 0;
                        while (requests < total) {
                            // The request counter is not clamped, so the last message can read
                            // "Carregando 300 de 250".
                            Call<List<ProdutosTabPrecos>> wsTabPreco    = service.listaDeProdutosTabPrecos(dataCriptografadaProduto, requests, limit);
                            List<ProdutosTabPrecos> listaTabPreco       = wsTabPreco.execute().body();
                            // salvar lista produto tabela preco vindo do servidor
                            insereProdTP                                = tabelaprecodao.InserirPTP(listaTabPreco);
                            requests                                    = requests + limit;
                            mensagem                                    = "Carregando " + requests + " de " + total;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setMessage(mensagem);
                                }
                            });
                        }
                    }
                    
                    // Same short-page paging as the price table list, applied to customer–table
                    // links on the server.
                    List<ClienteTabPreco> lstCTPOnServer        = new ArrayList<>();
                    List<ClienteTabPreco> paginaCTPServer;
                    do {
                        Call<List<ClienteTabPreco>> tabPrecoCall = service.buscaClienteTabPrecos(lstCTPOnServer.size(), limit);
                        paginaCTPServer                         = tabPrecoCall.execute().body();
                        lstCTPOnServer.addAll(paginaCTPServer);
                    } while (paginaCTPServer.size() == limit);
                    // Links as stored on the phone, compared below with the server list.
                    List<ClienteTabPreco> lstCTPonMobile        = tabelaprecodao.ClienteTP();


                    // Sizes taken before any removal; they decide which path below runs.
                    int ctpOnserver                             = lstCTPOnServer.size();
                    int ctpOnMobile                             = lstCTPonMobile.size();
                    SettingsMobileDAO daoSettings               = new SettingsMobileDAO(ListSincronizacao.this);

                    // The comparison path runs only when the server holds fewer links than the
                    // phone, the phone has at least one, and the settings flag is on. In every
                    // other case the server list is written to the phone as it is.
                    if (ctpOnserver < ctpOnMobile && ctpOnMobile>0  && daoSettings.VincularClienteTabelaPrecoEstaAtivado() ) {
                        List<ClienteTabPreco> contigences = new ArrayList<>();
                        for (Integer mobile = 0; mobile < ctpOnMobile; mobile++) {
                            for (Integer server = 0; server < ctpOnserver; server++) {
                                // A server link and a phone link match when both codcliente and
                                // idtabpreco are equal through equals. Every match adds both
                                // objects to contigences.
                                if (lstCTPOnServer.get(server).codcliente.equals(lstCTPonMobile.get(mobile).codcliente) &&
                                        lstCTPOnServer.get(server).idtabpreco.equals(lstCTPonMobile.get(mobile).idtabpreco)) {
                                    contigences.add(lstCTPonMobile.get(mobile));
                                    contigences.add(lstCTPOnServer.get(server));
                                }
                            }
                        }
                        // List.remove deletes the first element equal to item, so this relies on
                        // ClienteTabPreco's equals. The aim is that matched links leave both lists
                        // and only differing ones stay.
                        for (ClienteTabPreco item : contigences) {
                            lstCTPOnServer.remove(item);
                            lstCTPonMobile.remove(item);
                        }
                        // Final so the UI-thread runnables below can look up each customer's name.
                        final CustomerDAO dao = new CustomerDAO(context);
                        // vinculações que existem apenas no mobile, agrupadas por cliente
                        List<ClienteTabPreco> customerListMobile = new ArrayList<>();
                        // Sorting needs ClienteTabPreco to be Comparable; the loop below then
                        // meets each customer's links in turn.
                        Collections.sort(lstCTPonMobile);
                        int indexMobile=0;
                        for (final ClienteTabPreco mobile :lstCTPonMobile) {
                            // indexMobile holds the customer whose links were last collected, with
                            // 0 meaning none yet. When the code changes, the list is cleared so
                            // the next customer is collected.
                            if (indexMobile!=mobile.codcliente && indexMobile!=0) {
                                customerListMobile.clear();
                            }
                            // Collects every remaining phone link of this customer and posts one
                            // dialog for them. Example: codes 5, 5, 8 give one dialog for customer
                            // 5 with two links and one for customer 8 with one. The second 5 adds
                            // nothing because the list is not empty.
                            if (customerListMobile.isEmpty()) {
                                indexMobile=mobile.codcliente;
                                for (ClienteTabPreco item: lstCTPonMobile) {
                                    if (indexMobile==item.codcliente) {
                                        customerListMobile.add(item);
                                    }
                                }
                                // Count and list copy are taken now because customerListMobile is
                                // cleared and reused for the next customer before the dialog is
                                // answered.
                                final String quantidade=""+customerListMobile.size();
                                final List<ClienteTabPreco> clientePost=new ArrayList<>(customerListMobile);
                                // The dialog is posted to the UI thread and answered later; the
                                // background loop does not wait for it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Looks up the customer on the UI thread each time the
                                        // runnable runs, only to show the name in the dialog and
                                        // toasts.
                                        final CustomerBean customerBean=dao.getClienteByCodigo(""+mobile.codcliente);
                                        // Confirming sends this customer's phone-only links to the
                                        // server; declining leaves them only on the phone.
                                        Util.showMsgConfirm(ListSincronizacao.this,"Atenção","cliente: "+ customerBean.nome_razaosocial+" tem nova vinculação da tabela de preço mobile. Quantidade de Vinculação: "+quantidade +". Deseja enviar para o RETANGUARDA ?" , TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try {
                                                            // Sent with enqueue, so the reply arrives on the
                                                            // main thread after the task may already have
                                                            // finished.
                                                            Call<List<ClienteTabPreco>> ClientesTPcall = service.atualizarVinculacao(clientePost);
                                                            ClientesTPcall.enqueue(new Callback<List<ClienteTabPreco>>() {
                                                                @Override
                                                                public void onResponse(Call<List<ClienteTabPreco>> call, Response<List<ClienteTabPreco>> response) {
                                                                    List<ClienteTabPreco>  customerStubList = response.body();
                                                                    // Any non-null body counts as success; a null body
                                                                    // or a network failure both show the "not updated"
                                                                    // toast.
                                                                    if (customerStubList!=null) {
                                                                        Util.showMsgToast(ListSincronizacao.this, customerBean.nome_razaosocial + " Vinculado com SUCESSO no servidor");
                                                                    } else {
                                                                        Util.showMsgToastError(ListSincronizacao.this, customerBean.nome_razaosocial + " cliente não atualizado no servidor");
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(Call<List<ClienteTabPreco>> call, Throwable t) {
                                                                    Log.w("postTabela", t);
                                                                    Util.showMsgToastError(ListSincronizacao.this, customerBean.nome_razaosocial + " cliente não atualizado no servidor");
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                            Util.LogsErros(getClass(), e);
                                                            Log.w("postTabela", e);
                                                        }
                                                    }
                                                }
                                        );
                                    }
                                });
                            }
                        }

                        //mensagem Do servidor
                        List<ClienteTabPreco> customerListOnServer=new ArrayList<>();
                        // Same grouping as the phone side, now for links found only on the server,
                        // one dialog per customer.
                        Collections.sort(lstCTPOnServer);
                        int indexOnServer=0;
                        // Each server customer gets a dialog with two buttons; only the confirm
                        // handler changes data.
                        for (final ClienteTabPreco server: lstCTPOnServer) {
                            if (indexOnServer!=server.codcliente && indexOnServer!=0) {
                                customerListOnServer.clear();
                            }
                            if (customerListOnServer.isEmpty()) {
                                indexOnServer=server.codcliente;
                                for (ClienteTabPreco item: lstCTPOnServer) {
                                    if (indexOnServer==item.codcliente) {
                                        customerListOnServer.add(item);
                                    }
                                }
                                final String quantidade=""+customerListOnServer.size();
                                final List<ClienteTabPreco> clienteServidor=new ArrayList<>(customerListOnServer);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final CustomerBean customerBean=dao.getClienteByCodigo(""+server.codcliente);
                                        // Confirming writes this customer's server links to the
                                        // phone through a new PricesTableDAO. Cancelling does
                                        // nothing, so the phone keeps its own links.
                                        Util.showMsgConfirmCancela(ListSincronizacao.this,"Atenção","Cliente: "+ customerBean.nome_razaosocial+" tem nova vinculação do RETAGUARDAR, quantidade "+quantidade+". Deseja alterar o do Mobile ?" , TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // A fresh DAO is created on the UI thread inside the
                                                        // handler instead of reusing tabelaprecodao.
                                                        PricesTableDAO  pricesTableDAO= new PricesTableDAO(context);
                                                        pricesTableDAO.inserirClienteTP(clienteServidor);
                                                        Util.showMsgToast(ListSincronizacao.this, customerBean.nome_razaosocial + " Vinculado com SUCESSO");
                                                    }
                                                }
                                        , new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                });
                                    }
                                });
                            }
                        }
                        // Set to true right after the dialogs are posted, before any answer, so
                        // the user's later choices never affect this task's error flag.
                        insereClienteTP=true;
                    }else{
                        // The plain path: all links from the server are written to the phone
                        // without asking.
                        insereClienteTP = tabelaprecodao.inserirClienteTP(lstCTPOnServer);
                    }
                    
                    // Any insert that fails sets the error flag, which suppresses the success
                    // message. The chain continues in both cases.
                    if (!insereCTP || (total > 0 && !insereProdTP) || !insereClienteTP) {
                        error = true;
                    }

                } catch (Exception ex) {
                    error=true;
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void resultado) {
                progress.dismiss();
                if (!error) {
                    Util.showMsgToast(ListSincronizacao.this, "Tabela de Preço Atualizada com Sucesso!");
                    setDataUltimoUpdate();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                // The chain goes on whether or not the task succeeded; a failure shows no error
                // toast here, only the missing success message.
                requestTabelaPrecoParaProdutosVendedor();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads municipalities only while the local table is empty. When rows already exist, error is
     * set and the task returns at once. That only suppresses the success toast, because
     * onPostExecute shows no error message. Either way the chain moves on to clients.
     */
    private void requestMunicipios() {

        new AsyncTask<Void, Void, Void>() {
            private ProgressDialog progress;

            String mensagem = "Verificando registros...";
            Boolean error = false;
            @Override
            protected void onPreExecute() {
                try {
                    progress = new ProgressDialog(context,R.style.AppTheme_Dark_Dialog_Info);
                    progress.setMessage("Realizando Consulta de Municipios aguarde !!...");
                    progress.setTitle("Municípios");
                    progress.setCancelable(false);
                    progress.show();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            protected Void doInBackground(Void... strings) {
                try {
                    // Checked before any network call, so a filled table costs no request.
                    List<MunicipiosBean> municipiosBeanList = municipiosDAO.ConsultarMunicipios();
                    // municípios já carregados: nada a sincronizar
                    if (municipiosBeanList.size() != 0) {
                        error = true;
                        return null;
                    }
                    Util.atualizarBaseURL(context);
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    final MunicipiosService service = retrofit.create(MunicipiosService.class);

                    mensagem = "Conectando com servidor...";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });

                    // Total of municipalities on the server; with total 0 nothing is fetched and
                    // the task still reports success.
                    Call<Long> totalDeRegistros = service.getTotalUpdate();
                    Long total = totalDeRegistros.execute().body();
                    mensagem = "Buscando Total de Registros..." + total;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });

                    // Unlike the other tasks, this one fetches no page-size setting.
                    if (total > 0) {
                        Integer count = 0;
                        // limit equals the total, so one request fetches everything. Example:
                        // total 5570 means one call with offset 0 and limit 5570, after which
                        // count reaches 5570 and the loop ends.
                        Integer limit = total.intValue();
                        while (count < total) {
                            Call<List<MunicipiosBean>> municipios = service.listMunicipiosWithLimitAndfSet(count, limit);
                            List<MunicipiosBean> lstMunicipios = municipios.execute().body();
                            //Insert all municipios into BD
                            municipiosDAO.InserirTodos(lstMunicipios);
                            count += limit;
                            mensagem = "Carregando " + count + " de " + total;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setMessage(mensagem);
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    error=true;
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void resultado) {
                // No error toast is shown on failure or when the table was already filled; the
                // next chain step starts in both cases.
                progress.dismiss();
                if (!error) {
                    Util.showMsgToast(ListSincronizacao.this, "Municípios Atualizados com Sucesso!");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }

                // In a full sync this starts the client task; otherwise it does nothing.
                requestMunicipiosParaClientes();
            }
        }.execute();
    }

    /**
     * Replaces the seller's product links: reads the server total, clears the local table, then
     * fetches all rows in one request and inserts them. Success and failure both move the chain on
     * to the product mix.
     */
    private void requestProdutosVendedor() {
        new AsyncTask<Void, Void, Void>(){
            private ProgressDialog progress;
            String mensagem = "Verificando registros...";
            Boolean error = false;
            @Override
            protected void onPreExecute() {
                try {
                    progress = new ProgressDialog(context,R.style.AppTheme_Dark_Dialog_Info);
                    progress.setMessage("Realizando Consulta por favor aguarde !!...");
                    progress.setTitle("Configuração Vendedor");
                    progress.setCancelable(false);
                    progress.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Util.atualizarBaseURL(context);
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BaseSERVICE.BASE_SERVIDOR+BaseSERVICE.BaseUrl())
                            .addConverterFactory(GsonConverterFactory.create()).build();
                    final ProdutosVendedorService service = retrofit.create(ProdutosVendedorService.class);

                    mensagem = "Conectando com servidor...";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });

                    // The count call runs before the table is cleared, so a failure here leaves
                    // the old rows in place.
                    Call<Long> totalProdutosVendedor = service.getTotalProdutosUpdate();
                    Long total = totalProdutosVendedor.execute().body();

                    // Cleared even when total is 0, so an empty server list leaves an empty local
                    // table. A failure after this line also leaves the table empty until the next
                    // successful sync.
                    new ProdutosVendedorDAO(ListSincronizacao.this.context).ExcluirAll();

                    mensagem = "Buscando Total de Registros..." + total;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });

                    // Skipped when total is 0; the task then reports success with the table empty.
                    if (total > 0) {
                        ProdutosVendedorDAO produtosvendedordao = new ProdutosVendedorDAO(ListSincronizacao.this.context);
                        Integer count = 0;
                        // One request for everything, as with municipalities: limit equals total,
                        // so the loop runs once.
                        Integer limit = total.intValue();
                        while (count < total) {
                            Call produtosvendedor = service.listProdutosWithLimitAndfSet(count, limit);
                            List listprodutosvendedorws = (List) produtosvendedor.execute().body();
                            produtosvendedordao.InserirTodos(listprodutosvendedorws);
                            count += limit;
                            mensagem = "Carregando " + count + " de " + total;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setMessage(mensagem);
                                }
                            });
                        }
                    }
                    mensagem = "Identificando o servidor...";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });
                }catch (Exception e){
                    error=true;
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void resultado) {
                progress.dismiss();
                if (!error) {
                    Util.showMsgToast(ListSincronizacao.this, "Vinculação Atualizados com Sucesso!");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }else{
                    Util.showMsgToastError(ListSincronizacao.this, "Vinculação: Erro ao Sincronizar");
                }
                // In a full sync this starts the product mix task.
                requestProdutosVendedoresParaProdutosMix();
            }

        }.execute();
    }

    /**
     * Replaces the local product images with the server's, showing progress in a bar and two
     * labels on the screen instead of a dialog. The up arrow is hidden and Back is refused while
     * Util.BaixandoImagens is set. Images arrive in fixed pages of 50 as Base64 text, and each is
     * decoded and stored under its id_origem.
     */
    private void requestImagem() {
        new AsyncTask<Void, Void, Void>() {
            private ProgressBar progress;
            private TextView txtDescrição,txtStatus;
            private String totalImagens;
            Boolean error = false;

            @Override
            protected void onPreExecute() {
                try {
                    // Views come from this activity's layout and are shown here; onPostExecute
                    // hides them again on error.
                    progress    = (ProgressBar) findViewById(R.id.pb_imagem);
                    progress.setProgress(0);
                    progress.setVisibility(View.VISIBLE);
                    txtDescrição = (TextView) findViewById(R.id.tv_imagem);
                    txtDescrição.setVisibility(View.VISIBLE);
                    txtDescrição.setText("Verificando registros...");
                    txtStatus = (TextView) findViewById(R.id.tv_status);
                    txtStatus.setVisibility(View.VISIBLE);
                    txtStatus.setText("0%");
                    // Hides the up arrow so the toolbar cannot close the screen mid-download;
                    // onPostExecute restores it on every path.
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            protected Void doInBackground(Void... strings) {
                try {
                    // A non-null Util.BaixandoImagens marks a download in progress. onKeyDown
                    // refuses Back while it is set, and it is cleared on success, when the server
                    // has no images, or on an exception.
                    Util.BaixandoImagens = getIntent();
                    // Longer timeouts from Util apply here because image pages carry Base64
                    // payloads.
                    final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(Util.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(Util.READ_TIMEOUT, TimeUnit.SECONDS)
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BaseSERVICE.BASE_SERVIDOR+BaseSERVICE.BaseUrl())
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create()).build();
                    final ProdutosService service = retrofit.create(ProdutosService.class);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setProgress(2);
                            txtDescrição.setText("Conectando ao Servidor...");
                            txtStatus.setText("2%");
                        }
                    });

                    // Total number of images on the server, also shown in the final message.
                    final Long total = service.getTotalImagem().execute().body();
                    totalImagens = total+"";
                    //Buscando Total de Imagens
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setProgress(5);
                            txtDescrição.setText("Buscando Total de imagens...");
                            txtStatus.setText("5%");
                        }
                    });
                    // With no images the task ends through the error path, which shows the alert
                    // that no images exist on the server.
                    if (total <= 0) {
                        Util.BaixandoImagens = null;
                        error = true;
                        return null;
                    }
                    // Percent step: total + 5 divided by 100 with integer division. Example: total
                    // 995 gives 1000 / 100 = 10, so the bar moves one point every 10 images. The
                    // bar starts at 5, so the 99 cap is reached before the last images.
                    String s = total.toString();
                    int tot = 0;
                    tot = Integer.parseInt(s);
                    tot = tot + 5;
                    int percentagem = 0;
                    percentagem = tot / 100;

                    Integer count = 0;
                    // Fixed page of 50, independent of the page size setting. Example: total 120
                    // requests offsets 0, 50 and 100.
                    final Integer limit = 50;

                    //Buscando Imagens..."
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtDescrição.setText("Buscando Imagens...");
                        }
                    });
                    // Existing images are removed before the first page is requested, so a failure
                    // midway leaves only the images already downloaded.
                    Util.removerImagens();
                    int contagem = 0;
                    while (count < total) {
                        Call<List<Documentos>> callDocumentos = service.listImagem(count, limit);
                        List<Documentos> lstdocumentos = callDocumentos.execute().body();
                        // Every document in the page is processed; contagem counts images since
                        // the last progress step.
                        for (Documentos documentos : lstdocumentos) {
                            contagem++;
                                try {
                                    // The file name is the document's id_origem turned into text.
                                    String nome_imagem = "" + documentos.id_origem;
                                    // Each image is decoded from Base64 and passed as a stream to
                                    // Util.inserirImagem. Any failure for one image is swallowed
                                    // and the loop goes on.
                                    byte[] bytes = Base64.decode(documentos.imagem, Base64.DEFAULT);
                                    InputStream is = new ByteArrayInputStream(bytes, 0, bytes.length);
                                    Util.inserirImagem(is, nome_imagem);
                                } catch (Exception ignored) {
                                }
                                // When the counter reaches the step, one point is added on the UI
                                // thread and the counter restarts at 0.
                                if (contagem == percentagem) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int aux = progress.getProgress() + 1;
                                            // Caps the bar at 99 so only onPostExecute can show
                                            // 100 after the last page.
                                            if (aux > 99) {
                                                progress.setProgress(99);
                                                txtStatus.setText("99%");
                                            } else {
                                                progress.setProgress(aux);
                                                txtStatus.setText(aux + "%");
                                                txtDescrição.setText("Baixando Imagens, aguarde Porfavor..!");
                                            }
                                        }
                                    });
                                    contagem = 0;
                            }

                        }
                        // The offset grows by the page size, not by the rows received, so a short
                        // page still moves to the next offset.
                        count += limit;
                    }
                }catch (Exception e) {
                    // Clears the download mark on failure so Back works again.
                    Util.BaixandoImagens=null;
                    error = true;
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void resultado) {
                // On success the bar shows 100 with the image count, the mark is cleared and the
                // UI thread sleeps one second.
                if (!error){
                    txtDescrição.setText("Concluido! Qtd. Imagens = "+totalImagens );
                    txtStatus.setText("100%");
                    progress.setProgress(100);
                    Util.BaixandoImagens=null;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }else {
                    // The same alert covers both an empty server and an exception during the
                    // download, and the progress views are hidden.
                    Util.showMsgToastAlert(ListSincronizacao.this, "Não existe imagens cadastradas no RETAGUARDA!");
                    txtStatus.setVisibility(View.INVISIBLE);
                    txtDescrição.setVisibility(View.INVISIBLE);
                    progress.setVisibility(View.INVISIBLE);
                }
                // Runs on both paths, so the up arrow comes back however the download ended.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }.execute();
    }

    /**
     * Uploads routes that roteiroVisitaDAO marks ready, then downloads this seller's routes
     * changed since the stored date and inserts them. The date advances only when the local row
     * count equals the server total. Public, unlike most tasks here, and in a full sync it is the
     * first task after configuration.
     */
    public void requestRoteiro(){
        new AsyncTask<Void, Void, Void>() {
            private ProgressDialog progress;
            private Boolean error = false;
            private String mensagemError = "Roteiro: Erro ao Sincronizar";
            private final List<Roteiro> roteiros=new ArrayList<>();
            // Field initializers run when the task is built on the UI thread, so dao and the
            // encrypted date come from the activity's shared RoteiroVisitaDAO.
            private RoteiroVisitaDAO dao = roteiroVisitaDAO;
            // Encrypted before the upload runs, so the download uses the date from before this
            // run.
            private String dataCriptografada = Encryption.encry(roteiroVisitaDAO.getDataUltimaAtualizacao(), "ENCRYPTION_KEY", true);

            @Override
            protected void onPreExecute() {
                progress = new ProgressDialog(ListSincronizacao.this.context, R.style.AppTheme_Dark_Dialog_Info);
                progress.setMessage("Realizando Consulta por favor aguarde !!...");
                progress.setTitle("Roteiro");
                progress.setCancelable(false);
                progress.show();
            }

            @Override
            protected Void doInBackground(Void... strings) {
                try {
                    Util.atualizarBaseURL(context);
                    final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(Util.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(Util.READ_TIMEOUT, TimeUnit.SECONDS)
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    RoteiroService service = retrofit.create(RoteiroService.class);

                    // showProgress posts to the UI thread with the text captured at call time.
                    showProgress(progress, "Conectando com servidor...");

                    SessionManager session = new SessionManager(context);

                    // The logged-in user id from the session limits both the count and the pages
                    // to this seller.
                    int idVendedor = session.IdUsuarioLogado();
                    roteiros.clear();
                    // roteiros first holds the routes to upload, then is cleared and reused to
                    // collect downloaded pages.
                    roteiros.addAll(dao.consultarRoteirosProntos());
                    if(!roteiros.isEmpty()) {
                        // An empty reply sets error but the download still runs. The routes stay
                        // unmarked, so they are sent again on the next sync.
                        if (service.salvarTodos(roteiros).execute().body().size() == 0) {
                            error = true;
                        } else {
                            // Marks the uploaded routes as sent only after the server returned at
                            // least one item.
                            dao.atualizarRoteirosEnviados(roteiros);
                        }
                        roteiros.clear();
                    }
                    // Counts this seller's routes changed since the date. A null body makes the
                    // comparison below throw and lands in the catch.
                    Long total = service.buscarTotalPelaDataVersao(dataCriptografada, idVendedor).execute().body();
                    showProgress(progress, "Total de Registros de Roteiro - " + total);
                    // With no changes the task returns early without touching the update date;
                    // error stays false, so the success toast shows.
                    if (total == 0) {
                        return null;
                    }
                    Integer count = 0;
                    // Final so the save callback below can use it for its message step.
                    final Integer limit = configPadraoBean.getQtdSinc();
                    // Same paging as clients. Example: total 130 and limit 50 request offsets 0,
                    // 50 and 100, and the counter is clamped from 150 to 130.
                    while (count < total) {
                        List<Roteiro> tmplst = service.buscarPelaDataVersao(limit, count, dataCriptografada, idVendedor).execute().body();
                        roteiros.addAll(tmplst);
                        count += limit;
                        if (count >= total) {
                            count = total.intValue();
                        }
                        showProgress(progress, "Carregando " + count + " de " + total);
                    }
                    // The callback type comes from ContaReceberDAO and gets the running count of
                    // saved rows. The message changes every limit rows, e.g. at 50 and 100 with
                    // limit 50.
                    dao.InserirTodos(roteiros, new ContaReceberDAO.Progress() {
                        @Override
                        public void show(Integer current) {
                            if (current % limit == 0) {
                                showProgress(progress, "Salvando... " + current + " de " + String.valueOf(total));
                            }
                        }
                    });
                    // Compares the server total with all rows in the local table, not only this
                    // run's rows, so earlier rows count too.
                    if (total.intValue() == dao.totalRegistros().intValue()) {
                        dao.setDataUltimaAlteracao();
                    } else {
                        mensagemError = "Registro não inserido corretamente";
                        error = true;
                    }
                    showProgress(progress, "Concluindo...");
                } catch (Exception e) {
                    error = true;
                    e.printStackTrace();
                    Util.LogsErros(ListSincronizacao.class, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void resultado) {
                // Dismisses first, then reports the result and moves the chain on to
                // municipalities whatever happened.
                progress.dismiss();
                if (!error) {
                    Util.showMsgToast(ListSincronizacao.this, "Roteiro Atualizados com Sucesso!");
                    setDataUltimoUpdate();
                } else {
                    Util.showMsgToastError(ListSincronizacao.this, mensagemError);
                }
                // In a full sync this starts the municipality task.
                requestRoteiroParaMunicipios();
            }
        }.execute();
    }

    /**
     * Downloads open receivables page by page, with no date filter, and inserts them through
     * ContaReceberDAO. The financial date advances only when the local row count matches the
     * server total. Started from the client task, either directly for a single client sync or
     * through the chain helper in a full sync.
     */
    public void solicitarFinanceiro() {
        new AsyncTask<Void, Void, Void>() {
            private ProgressDialog progress;
            String mensagem = "Verificando registros...";
            Boolean error = false;
            String mensagemError = "Financeiro: Erro ao Sincronizar";

            @Override
            protected void onPreExecute() {
                progress = new ProgressDialog(ListSincronizacao.this.context, R.style.AppTheme_Dark_Dialog_Info);
                progress.setMessage("Realizando Consulta por favor aguarde !!...");
                progress.setTitle("Financeiro");
                progress.setCancelable(false);
                progress.show();
            }

            @Override
            protected Void doInBackground(Void... strings) {
                try {
                    Util.atualizarBaseURL(context);
                    final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(Util.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(Util.READ_TIMEOUT, TimeUnit.SECONDS)
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    FinanceiroService service = retrofit.create(FinanceiroService.class);

                    mensagem = "Conectando com servidor...";
                    showProgress(progress, "Conectando com servidor...");

                    // Total open receivables on the server; a null body throws on the comparison
                    // below and is handled in the catch.
                    Long total = service.pegaContasEmAbertaTotal().execute().body();
                    mensagem = "Total de Registros de Financeiro - " + total;
                    showProgress(progress, mensagem);
                    // With nothing open the task ends early as a success without advancing the
                    // date.
                    if (total == 0) {
                        return null;
                    }
                    Integer count = 0;
                    final Integer limit = configPadraoBean.getQtdSinc();
                    // Raw list because the page element type is not declared here; InserirTodos
                    // receives the whole list after the last page.
                    List result = new ArrayList<>();
                    while (count < total) {
                        result.addAll(service.pegaContasEmAberta(count, limit).execute().body());
                        count += limit;
                        if (count >= total) {
                            count = total.intValue();
                        }
                        mensagem = "Carregando " + count + " de " + total;
                        showProgress(progress, mensagem);
                    }
                    ContaReceberDAO dao = new ContaReceberDAO(ListSincronizacao.this);
                    // Saving reports progress through the DAO's callback; the text is shown every
                    // limit rows.
                    dao.InserirTodos(result, new ContaReceberDAO.Progress() {
                        @Override
                        public void show(Integer count) {
                            if (count % limit == 0) {
                                mensagem = "Salvando... " + count + " de " + String.valueOf(total);
                                showProgress(progress, mensagem);
                            }
                        }
                    });
                    // Same check as for routes: the server total against all local receivables.
                    if (total.intValue() == dao.totalRegistros().intValue()) {
                        dao.setDataUltimaAlteracao();
                    } else {
                        mensagemError = "Registro não inserido corretamente";
                        error = true;
                    }
                    showProgress(progress, "Concluindo...");
                } catch (Exception e) {
                    error = true;
                    e.printStackTrace();
                    Util.LogsErros(ListSincronizacao.class, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void resultado) {
                progress.dismiss();
                if (!error) {
                    Util.showMsgToast(ListSincronizacao.this, "Financeiro Atualizados com Sucesso!");
                    setDataUltimoUpdate();
                } else {
                    Util.showMsgToastError(ListSincronizacao.this, mensagemError);
                }
                // In a full sync this starts the price table task.
                requestSolicitarFinanceiroParaTabelaPreco();
            }
        }.execute();
    }

    /**
     * Replaces the whole product mix with the server list in one request, without paging. The
     * table is cleared only after a non-null body arrives. Success and failure both move the chain
     * on to products.
     */
    private void requestProdutosMix() {
        new AsyncTask<Void, Void, Void>() {
            private ProgressDialog progress;
            Boolean error = false;
            String mensagemError="Mix de Produtos: Erro ao Sincronizar ";

            @Override
            protected void onPreExecute() {
                progress = new ProgressDialog(ListSincronizacao.this.context,R.style.AppTheme_Dark_Dialog_Info);
                progress.setMessage("Realizando Consulta por favor aguarde !!...");
                progress.setTitle("Mix de Produtos");
                progress.setCancelable(false);
                progress.show();
            }

            @Override
            protected Void doInBackground(Void... strings) {

                try {
                    // Built by Util.createServiceWeb instead of the Retrofit setup the other tasks
                    // repeat.
                    ProdutoMixService service = Util.createServiceWeb(ProdutoMixService.class);
                    PrincipalActivity.productMixDAO = new ProductMixDAO(ListSincronizacao.this);
                    Call<List<ProductMixStub>> produtoMixStubsCall  = service.getAllProdutosMix();
                    List<ProductMixStub> produtoMixStubs            =produtoMixStubsCall.execute().body();
                    // A null body leaves the old mix untouched and sets error.
                    if(produtoMixStubs!=null) {
                        // Cleared and then refilled; an exception during the insert leaves the
                        // table partly filled and sets error.
                        PrincipalActivity.productMixDAO.limparTabelaProdutoMix();
                        PrincipalActivity.productMixDAO.InserirTodos(produtoMixStubs);
                    }else{
                        error = true;
                    }
                }catch (Exception e){
                    Util.LogsErros(getClass(),e);
                    e.printStackTrace();
                    error = true;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void resultado) {
                progress.dismiss();
                if(!error){
                    Util.showMsgToast(ListSincronizacao.this, "Mix Atualizado com Sucesso!");
                }else{
                    Util.showMsgToastError(ListSincronizacao.this,mensagemError );
                }
                // In a full sync this starts the product download.
                requestProdutosMixParaProdutos();
            }
        }.execute();
    }

    /**
     * Back is blocked while images download and closes the screen otherwise. Every other key is
     * reported as handled without the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Util.BaixandoImagens is non-null only between the start of requestImagem's
            // background work and its success, empty or failure paths.
            if(Util.BaixandoImagens!=null){
                Util.showMsgToastAlert(this,"Favor aguarde a Finalização do Download");
                return false;
            }else{
                finish();
            }
        }
        // Also returned for keys other than Back, so none of them reaches the default Activity
        // handling.
        return true;
    }

    /**
     * Updates a dialog's text from a background thread by posting to the UI thread. The text is a
     * final parameter, so it cannot change before the runnable runs, unlike the runnables that
     * read the mensagem field.
     */
    private void showProgress(final ProgressDialog progresso, final String mensagem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progresso.setMessage(mensagem);
            }
        });
    }

    /**
     * Each helper below starts the next task only when isRequestFull is true, so single-button
     * syncs stop after their own requests. The full order is route, municipalities, clients,
     * financial, price tables, seller products, mix and products.
     */
    private void requestRoteiroParaMunicipios(){
        if(isRequestFull){
            requestMunicipios();
        }
    }
    private void requestMunicipiosParaClientes(){
        if(isRequestFull){
            requestClientes();
        }
    }
    private void requestClientesParaSolicitarFinanceiro(){
        if(isRequestFull){
            solicitarFinanceiro();
        }
    }
    private void requestSolicitarFinanceiroParaTabelaPreco(){
        if(isRequestFull){
            requestTabelaPreco();
        }
    }
    private void requestTabelaPrecoParaProdutosVendedor(){
        if(isRequestFull){
            requestProdutosVendedor();
        }
    }
    private void requestProdutosVendedoresParaProdutosMix(){
        if(isRequestFull){
            requestProdutosMix();
        }
    }
    private void requestProdutosMixParaProdutos(){
        if(isRequestFull){
            requestProdutos();
        }
    }
    /**
     * Always asks about images, after a single-button product sync as well as at the end of a full
     * sync; requestImagem runs only if the user confirms.
     */
    private void requestProdutosParaImagens(){
        Util.showMsgConfirm(this,"DOWNLOAD", "Você deseja baixar as Imagens dos Produtos?",TipoMsg.INFO,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestImagem();
            }
        });
        // Cleared right after the dialog is shown, without waiting for the answer, which ends the
        // full chain.
        isRequestFull= false;
    }

}
