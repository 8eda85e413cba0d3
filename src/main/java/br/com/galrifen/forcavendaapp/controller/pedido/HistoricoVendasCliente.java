/*
 * Shows a customer's past sales so the user can tick products and hand them back to the order
 * screen. onCreate reads the customer's CPF/CNPJ from the intent and sets up the views. When
 * Util.NET_SERVIDOR allows it, onCreate starts a background Retrofit request that fills lista. A
 * non-empty result is bound to a HistoricoVendasClienteAdapter, and the menu action copies that
 * adapter's checked items into the static GerarPedidoActivity.listaChecked before closing. The
 * fields lista and adapter are shared by the background task, initList and the menu handler.
 */
package br.com.galrifen.forcavendaapp.controller.pedido;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.HistoricoVendasClienteAdapter;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import br.com.galrifen.forcavendaapp.service.OrderService;
import br.com.galrifen.forcavendaapp.stubs.HistoricoVendasClienteSTUBS;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HistoricoVendasCliente extends AppCompatActivity {
    //region Declarations
    ListView listView;
    ProgressBar progressBar;
    List<HistoricoVendasClienteSTUBS> lista;
    HistoricoVendasClienteAdapter adapter;
    /**
     * Replaced by the intent extra in onCreate; if the extra is absent, getStringExtra returns
     * null and that null is what listaHVC receives.
     */
    String CPF_CNPJ = "";
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historio_vendas_cliente);
        CPF_CNPJ = getIntent().getStringExtra("cpf_cnpj_cliente");
        initView();
        // When this check fails no request is made, so the progress bar shown by initView stays
        // visible and the list stays empty.
        if (Util.NET_SERVIDOR(this)) {
            requestHVC();
        }
    }

    public void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_historico));
        listView = findViewById(R.id.list_view);
        progressBar = findViewById(R.id.progressBar);
        // Stays visible until initList hides it, which happens only after a successful load.
        progressBar.setVisibility(ProgressBar.VISIBLE);
    }

    public void voltar(View view) {
        // The screen closes only through this confirm listener; nothing is saved here.
        Util.showMsgConfirm(this, "Atenção!", "Deseja sair sem gravar?", TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_historico_vendas_cliente, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {

            // Both branches finish the activity; only whether anything is checked decides if the
            // selection is handed over. Example: three ticked products put that list into
            // GerarPedidoActivity.listaChecked and show "3 produto(s) inserido".
            if (item.getItemId() == R.id.action_gerar_vendas_cliente) {
                adapter = (HistoricoVendasClienteAdapter) listView.getAdapter();
                if (adapter != null && adapter.listaChecked.size() > 0) {
                    // Stores the adapter's list reference in a static field, so the order screen
                    // can read it after this activity is gone.
                    GerarPedidoActivity.listaChecked = adapter.listaChecked;
                    finish();
                    Util.showMsgToast(this, adapter.listaChecked.size() + " produto(s) inserido");
                } else {
                    finish();
                    Util.showMsgToastError(this, "Nenhuma Marcação Encontrada!");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);
        }
        // Reports every item as handled, including after a caught exception.
        return true;
    }


    private void requestHVC() {
        new AsyncTask<Void, Void, Void>() {


            private ProgressDialog progress;
            // Written on the worker thread and then read on the UI thread through runOnUiThread to
            // update the dialog text.
            String mensagem = "Verificando registros...";
            // Set by either an exception or an empty list; onPostExecute tells the two apart by
            // checking lista.
            Boolean error = false;

            @Override
            protected void onPreExecute() {

                try {
                    progress = new ProgressDialog(HistoricoVendasCliente.this, R.style.AppTheme_Dark_Dialog_Info);
                    progress.setMessage("Realizando Consulta por favor aguarde !!...");
                    progress.show();
                } catch (Exception e) {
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

                    // A new client and Retrofit instance are built for each request, with timeouts
                    // given in seconds from Util.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(Util.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(Util.READ_TIMEOUT, TimeUnit.SECONDS).build();

                    Retrofit retrofit = new Retrofit.Builder().baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                            .client(client).addConverterFactory(GsonConverterFactory.create()).build();

                    OrderService service = retrofit.create(OrderService.class);

                    mensagem = "Conectando com servidor...";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });
                    Call<List<HistoricoVendasClienteSTUBS>> call = service.listaHVC(CPF_CNPJ);
                    // body() is null for a non-2xx response, so the size check throws a
                    // NullPointerException, which the catch below records as an error with lista
                    // null.
                    lista = call.execute().body();
                    if (lista.size() == 0) error = true;
                } catch (Exception e) {
                    error = true;
                    e.printStackTrace();
                }

                return null;
            }


            @Override
            protected void onPostExecute(Void result) {

                // Runs on the UI thread, so the dialog and toasts can be touched directly.
                progress.dismiss();
                if (!error) {
                    Util.showMsgToast(HistoricoVendasCliente.this, "Registros Atualizados com Sucesso!");
                    try {
                        // Blocks the UI thread for one second before the list is bound.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    initList();

                } else {
                    try {
                        // An empty list means the customer has no history, so the screen closes. A
                        // null lista means the request failed, so a connection error is shown and
                        // the screen stays open with its spinner.
                        if (lista != null && lista.size() == 0) {
                            Util.showMsgToastAlert(HistoricoVendasCliente.this, "O cliente selecionado não possui Histórico");
                            finish();
                        } else
                            Util.showMsgToastError(HistoricoVendasCliente.this, "Verifique sua Conexão/Servidor!");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.LogsErros(getClass(), e);
                        Util.showMsgToastError(HistoricoVendasCliente.this, "Error:" + e.getMessage());
                        finish();
                    }
                }

            }


        }.execute();
    }


    public void initList() {
        // lista is non-empty here, because initList is only reached when error stayed false.
        adapter = new HistoricoVendasClienteAdapter(this, lista, this);
        listView.setAdapter(adapter);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.move_top);
        // Plays the move_top animation on the list, then hides the spinner.
        listView.startAnimation(animation);
        progressBar.setVisibility(ProgressBar.GONE);


    }
}
