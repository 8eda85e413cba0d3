/*
 * Lists the locally stored visit routes and lets the user open one, create one for a chosen date
 * or send finished routes to the server. Each onResume first asks RoteiroVisitaDAO to update the
 * routes and then rebuilds the list with a fresh adapter, so returning from RoteiroListItem or
 * adding a route shows current data. Creating goes through a date picker into addRoteiro, which
 * refuses a date that already has a route. Sending runs in an AsyncTask that posts the routes from
 * consultarRoteirosProntos with Retrofit and, on a non-empty reply, marks them through
 * atualizarRoteirosEnviados.
 */
package br.com.galrifen.forcavendaapp.controller.roteiro;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.RoteiroPedidoRecyclerAdapter;
import br.com.galrifen.forcavendaapp.bean.RoteiroVisitaBean;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaDAO;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import br.com.galrifen.forcavendaapp.service.RoteiroService;
import br.com.galrifen.forcavendaapp.stubs.Roteiro;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.Util;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RoteiroConsultaActivity extends AppCompatActivity {

    @BindView(R.id.recycler_consulta_roteiro)
    RecyclerView mRecyclerView;
    @BindView(R.id.nenhum_item_encontrado)
    ImageView imgSemRegistros;
    @BindView(R.id.linear_legenda)
    LinearLayout linear;
    /**
     * Not injected by ButterKnife; initView looks it up itself.
     */
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roteiro_consulta);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before loadListRota so the list shows the result of the DAO update.
        new RoteiroVisitaDAO(this).atualizarRoteiroVisita();
        loadListRota();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_list_roteiro);
        toolbar.setTitle(R.string.title_activity_list_roteiro);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadListRota() {
        RoteiroVisitaDAO dao = new RoteiroVisitaDAO(this);
        // A new adapter is built from dao.getAll() on every call, replacing the previous one.
        final RoteiroPedidoRecyclerAdapter adapter = new RoteiroPedidoRecyclerAdapter(dao.getAll(), this);

        adapter.setmRecyclerViewOnClickListenerHack(new RecyclerViewOnClickListenerHack() {
            @Override
            public void onClickListener(View view, int position) {
                Intent intent = new Intent(RoteiroConsultaActivity.this, RoteiroListItem.class);
                // The clicked route is handed to RoteiroListItem as the "rota" extra.
                intent.putExtra("rota", adapter.getItem(position));
                startActivity(intent);
            }

            @Override
            public void onLongPressClickListener(View view, int position) {

            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // With no routes the legend is hidden and the empty-state image shown; otherwise the
        // reverse.
        if (adapter.getItemCount() == 0) {
            linear.setVisibility(View.GONE);
            imgSemRegistros.setVisibility(View.VISIBLE);
        } else {
            linear.setVisibility(View.VISIBLE);
            imgSemRegistros.setVisibility(View.GONE);
        }
    }

    /* menu superior */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_roteirovisita, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        try {
            switch (menuItem.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
                case R.id.action_add_roteiro:
                    /* adicionar um roteiro */

                    final Calendar com = Calendar.getInstance();
                    // The picker opens on today. Calendar.set(year, month, day) changes only the
                    // date fields, so the Date given to addRoteiro keeps the current time of day;
                    // month is zero-based in both the picker and Calendar, so it passes through
                    // unchanged.
                    DatePickerDialog dialog = new DatePickerDialog(this, R.style.Theme_MaterialComponents_Light_Dialog,
                            (viewP, year, month, dayOfMonth) -> {
                                com.set(year, month, dayOfMonth);
                                addRoteiro(com.getTime());
                            },
                            com.get(Calendar.YEAR),
                            com.get(Calendar.MONTH),
                            com.get(Calendar.DAY_OF_MONTH));
                    dialog.show();

                    break;
                case R.id.action_enviar_roteiro:
                    /*Enviar roteiro servidor*/
                    if (Util.NET_SERVIDOR(RoteiroConsultaActivity.this)) {
                        enviarRoterio();
                    }
                    break;
            }
        } catch (Exception ex) {
            Util.LogsErros(getClass(), ex);
            ex.printStackTrace();
        }

        // Returns true for every item, including ones not handled above.
        return true;
    }

    private void addRoteiro(Date date) {
        RoteiroVisitaDAO dao = new RoteiroVisitaDAO(this);
        // A result of zero or less means no route exists for that date; anything greater blocks a
        // second route on the same day.
        if (dao.consularId(date) <= 0) {
            RoteiroVisitaBean bean = new RoteiroVisitaBean();
            bean.setDataroteiro(date);
            // New routes start as "Visitas" with status "RM", an empty item list and the logged-in
            // seller from SessionManager.
            bean.setDescricao("Visitas");
            bean.setStatus("RM");
            bean.setDataVersaoRegistro(Util.getDataAtual());
            bean.setRoteiroVisitaItem(new ArrayList<>());
            bean.setCodVendedor(new SessionManager(this).IdUsuarioLogado());
            dao.Inserir(bean);
            // Calls onResume directly so the DAO update and list reload run again and the new
            // route appears.
            onResume();
        } else {
            Util.showMsgToastAlert(this, "Rota de visita já criada!");
        }
    }

    //enviar os roteiros prontos ao servidor
    private void enviarRoterio() {
        new AsyncTask<Void, Void, Void>() {
            String mensagem = "Verificando registros...";
            RoteiroVisitaDAO dao = new RoteiroVisitaDAO(RoteiroConsultaActivity.this);
            Boolean error = false;
            ProgressDialog progress;

            @Override
            protected void onPreExecute() {
                try {
                    progress = new ProgressDialog(RoteiroConsultaActivity.this, R.style.AppTheme_Dark_Dialog_Info);
                    progress.setMessage("Realizando Consulta por favor aguarde !!...");
                    progress.setTitle("Roteiro");
                    // Not cancelable, so the dialog stays until onPostExecute dismisses it.
                    progress.setCancelable(false);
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
                    // The base URL is BaseSERVICE.BASE_SERVIDOR followed by BaseUrl(); Gson
                    // converts request and reply bodies.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    RoteiroService service = retrofit.create(RoteiroService.class);
                    mensagem = "Enviando...";
                    // The dialog belongs to the UI thread, so its message is changed through
                    // runOnUiThread rather than directly from doInBackground.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });
                    List<Roteiro> roteiros = dao.consultarRoteirosProntos();
                    if (roteiros.isEmpty()) {
                        // With no finished routes error stays false, so the success toast is still
                        // shown.
                        return null;
                    }
                    // execute() blocks this background thread until the reply arrives. An empty
                    // reply list counts as failure and nothing is marked sent; a null body throws
                    // and is caught as a failure as well.
                    if (service.salvarTodos(roteiros).execute().body().size() == 0) {
                        error = true;
                    } else {
                        // Only after a non-empty reply are the routes passed back to the DAO as
                        // sent.
                        dao.atualizarRoteirosEnviados(roteiros);
                    }
                    roteiros.clear();
                } catch (Exception e) {
                    Util.LogsErros(getClass(), e);
                    error = true;
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                // Runs on the UI thread after doInBackground, so the dialog is dismissed here
                // whatever the outcome.
                progress.dismiss();
                if (error) {
                    Util.showMsgToastError(RoteiroConsultaActivity.this, "Roteiro: Erro ao Sincronizar");
                } else {
                    Util.showMsgToast(RoteiroConsultaActivity.this, "Roteiros Atualizados com Sucesso!");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

}
