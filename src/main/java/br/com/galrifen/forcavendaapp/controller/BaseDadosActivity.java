/*
 * Lets the user choose which of up to three store servers the app connects to. On creation the
 * activity binds its three rows. A background task then queries each store in turn by rotating the
 * static Util.config_loja flags. Stores that answer with exactly one company go into lista, and
 * their indexes go into lojas. The answers fill the rows on the UI thread. Tapping a row asks for
 * confirmation and passes the stored index to trocarConexao, which saves the choice in the default
 * SharedPreferences, logs the session out and closes the screen.
 */
package br.com.galrifen.forcavendaapp.controller;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.dao.CompanyDAO;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import br.com.galrifen.forcavendaapp.service.EmpresaService;
import br.com.galrifen.forcavendaapp.stubs.Empresa;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseDadosActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    SharedPreferences sharedPreferences;
    /**
     * Companies from the stores that answered, in query order; its size ends the scan loop and
     * sets how many rows are made visible, and it must stay the same length as lojas.
     */
    List<Empresa> lista = new ArrayList<>();
    // The store (0, 1, 2 for store 1, 2, 3) that answered each entry of lista.
    List<Integer> lojas = new ArrayList<>();
    /**
     * The UI step makes row n visible only when lista has an n-th entry, which is what lets
     * onClick read lojas at that row's position.
     */
    LinearLayout linear_con1, linear_con2, linear_con3;
    TextView tw_razao1, tw_fantazia1, tw_razao2, tw_fantazia2, tw_razao3, tw_fantazia3;
    /**
     * Used here only to log out after a store switch.
     */
    SessionManager sm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_dados);
        setViews();
        setObject();
        // Started last because the task's UI step writes to the rows and texts bound by setViews,
        // and trocarConexao later needs sm and sharedPreferences from setObject.
        ListaConexoes();
    }

    private void setObject() {
        sm = new SessionManager(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    private void setViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar3);
        setSupportActionBar(toolbar);
        // The up arrow shown here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        linear_con1 = (LinearLayout) findViewById(R.id.linear_con1);
        tw_razao1 = (TextView) findViewById(R.id.tw_razao1);
        tw_fantazia1 = (TextView) findViewById(R.id.tw_fantazia1);
        linear_con2 = (LinearLayout) findViewById(R.id.linear_con2);
        tw_razao2 = (TextView) findViewById(R.id.tw_razao2);
        tw_fantazia2 = (TextView) findViewById(R.id.tw_fantazia2);
        linear_con3 = (LinearLayout) findViewById(R.id.linear_con3);
        tw_razao3 = (TextView) findViewById(R.id.tw_razao3);
        tw_fantazia3 = (TextView) findViewById(R.id.tw_fantazia3);

        linear_con1.setOnClickListener(this);
        linear_con2.setOnClickListener(this);
        linear_con3.setOnClickListener(this);
    }

    private void ListaConexoes() {

        // The task has no parameters and no result: it fills the activity's lista and lojas, and
        // it reports failure to onPostExecute through the error field.
        new AsyncTask<Void, Void, Void>() {
            private ProgressDialog progress;
            String mensagem = "Verificando registros...";
            // Sent unchanged as the only argument of every listByAltualizacao call.
            String dataCriptografada = "332B19047DE159CCB0A995FD6BD75BC4BCB3AFA9";
            // Set only in the catch block; onPostExecute reads it to choose between a toast and a
            // closing alert.
            Boolean error = false;

            protected void onPreExecute() {
                try {
                    progress = new ProgressDialog(BaseDadosActivity.this, R.style.AppTheme_Dark_Dialog_Info);
                    progress.setMessage("Realizando Consulta por favor aguarde !!...");
                    // Cannot be dismissed by the user; only onPostExecute closes it, on both the
                    // success and error paths.
                    progress.setCancelable(false);
                    progress.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            protected Void doInBackground(Void... empresa) {
                try {
                    mensagem = "Conectando com servidor...";
                    final OkHttpClient okClient = new OkHttpClient.Builder()
                            .connectTimeout(Util.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(Util.READ_TIMEOUT, TimeUnit.SECONDS)
                            .build();

                    // The dialog is a UI object, so its message is changed on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });
                    // The scan starts at store 1; ProximaLoja moves to the next store after every
                    // attempt.
                    Util.config_loja1 = true;
                    Util.config_loja2 = false;
                    Util.config_loja3 = false;
                    // Each pass either grows lista or lowers vezes, so the loop ends within three
                    // passes. Example: store 1 answers (size 1), store 2 returns nothing (vezes
                    // 2), store 3 answers (size 2, 2 < 2 is false), giving two rows. If none
                    // answer, vezes falls to 2, 1, then 0, and the loop stops with lista empty.
                    Integer vezes = 3;
                    // Consulta cada loja, alternando a configuração ativa a cada tentativa
                    while (lista.size() < vezes) {

                        // Rebuilt on every pass so that BaseSERVICE.BaseUrl() is evaluated again
                        // after each ProximaLoja call; the same okClient and its timeouts are
                        // reused.
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                                .client(okClient)
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();
                        EmpresaService service = retrofit.create(EmpresaService.class);
                        Call<List<Empresa>> call = service.listByAltualizacao(dataCriptografada);
                        // execute() blocks, which is allowed on this background thread. A null
                        // body (Retrofit gives one for unsuccessful responses), or a list with
                        // zero or several companies, counts as no answer. An I/O failure throws
                        // instead and goes to the catch.
                        List<Empresa> empresaLista = call.execute().body();

                        if (empresaLista != null && empresaLista.size() == 1) {
                            lista.add(empresaLista.get(0));
                            // The index is read before ProximaLoja changes the flags, so it names
                            // the store just queried: 0, 1 or 2.
                            lojas.add(Util.config_loja1 ? 0 : Util.config_loja2 ? 1 : 2);
                        } else {
                            vezes = vezes - 1;
                        }
                        // Rotates after failures too, so the next pass always queries the next
                        // store.
                        ProximaLoja();
                    }

                    // After three passes the rotation has returned the static flags to store 1.
                    Util.setSettingsAdvanceds(BaseDadosActivity.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // lista holds only stores that answered, so row i shows the i-th
                            // successful reply, whose store is lojas.get(i).
                            for (int i = 0; i < lista.size(); i++) {
                                if (i == 0) {
                                    linear_con1.setVisibility(View.VISIBLE);
                                    tw_razao1.setText(lista.get(0).nomeRazaosocial);
                                    tw_fantazia1.setText(lista.get(0).nomeFantasia);
                                } else if (i == 1) {
                                    linear_con2.setVisibility(View.VISIBLE);
                                    tw_razao2.setText(lista.get(1).nomeRazaosocial);
                                    tw_fantazia2.setText(lista.get(1).nomeFantasia);
                                } else if (i == 2) {
                                    linear_con3.setVisibility(View.VISIBLE);
                                    tw_razao3.setText(lista.get(2).nomeRazaosocial);
                                    tw_fantazia3.setText(lista.get(2).nomeFantasia);
                                }
                            }
                        }
                    });

                    CompanyDAO dao = new CompanyDAO(BaseDadosActivity.this);
                    for (int i = 0; i < lista.size(); i++) {
                        dao.getEmpresa().getCnpj().equalsIgnoreCase(lista.get(i).cnpj);
                    }
                } catch (Exception ex) {
                    error = true;
                    // A store that does not answer ends the scan; the active store is read back
                    // from the settings, as at the end of a full scan.
                    Util.setSettingsAdvanceds(BaseDadosActivity.this);
                    ex.printStackTrace();
                    Util.LogsErros(BaseDadosActivity.class, ex);
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                // Runs on the main thread after doInBackground returns, whether or not it failed.
                progress.dismiss();
                // A scan in which no store answers does not throw, so it takes this toast path
                // with no rows shown.
                if (!error) {
                    Util.showMsgToast(BaseDadosActivity.this, "Consulta realizada com Sucesso!");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached only after an exception in doInBackground; OK closes the activity.
                    Util.showMsgAlertMeuOK(BaseDadosActivity.this, "Atenção",
                            "Erro ao Sincronizar ou não possui mais de um loja", TipoMsg.ERRO,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                }
            }
        }.execute((Void[]) null);
    }

    /**
     * trocar is a position value from lojas (0, 1 or 2), and each case leaves exactly one
     * config_loja key true. Any other value writes nothing but still logs out and shows the
     * success alert.
     */
    private void trocarConexao(Integer trocar) {
        if (trocar == 0) {
            // Each key goes through its own edit() and apply(), so the three writes are committed
            // asynchronously and separately.
            sharedPreferences.edit().putBoolean("config_loja1", true).apply();
            sharedPreferences.edit().putBoolean("config_loja2", false).apply();
            sharedPreferences.edit().putBoolean("config_loja3", false).apply();
        } else if (trocar == 1) {
            sharedPreferences.edit().putBoolean("config_loja2", true).apply();
            sharedPreferences.edit().putBoolean("config_loja3", false).apply();
            sharedPreferences.edit().putBoolean("config_loja1", false).apply();
        } else if (trocar == 2) {
            sharedPreferences.edit().putBoolean("config_loja3", true).apply();
            sharedPreferences.edit().putBoolean("config_loja1", false).apply();
            sharedPreferences.edit().putBoolean("config_loja2", false).apply();
        }

        // Runs before the alert is shown, whatever branch was taken above.
        sm.logout();

        Util.showMsgAlertMeuOK(BaseDadosActivity.this, "Atenção",
                "Troca realizada com Sucesso!",
                TipoMsg.SUCESSO, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Rows map to positions in lojas, not to store numbers: if store 1 failed, row 1 holds
        // store 2, and a confirmed tap calls trocarConexao(lojas.get(0)), which is 1.
        // trocarConexao runs only from the positive button of the confirm dialog.
        if (v.getId() == R.id.linear_con1) {
            Util.showMsgConfirm(BaseDadosActivity.this, "Atenção", "Você selecionou a loja "
                            + tw_razao1.getText().toString() + ". Deseja realmente usar essa loja?", TipoMsg.ALERTA,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            trocarConexao(lojas.get(0));
                        }
                    });
        } else if (v.getId() == R.id.linear_con2) {

            Util.showMsgConfirm(BaseDadosActivity.this, "Atenção", "Você selecionou a loja "
                            + tw_razao2.getText().toString() + ". Deseja realmente usar essa loja?", TipoMsg.ALERTA,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            trocarConexao(lojas.get(1));
                        }
                    });

        } else if (v.getId() == R.id.linear_con3) {
            Util.showMsgConfirm(BaseDadosActivity.this, "Atenção", "Você selecionou a loja "
                            + tw_razao3.getText().toString() + ". Deseja realmente usar essa loja?", TipoMsg.ALERTA,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            trocarConexao(lojas.get(2));
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // The event is still passed to the superclass after finish() for the home item.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Cycles store 1 to 2, 2 to 3, and 3 back to 1. The else branch also catches the case where no
     * flag is set, which restarts at store 1.
     */
    private void ProximaLoja() {
        if (Util.config_loja1) {
            Util.config_loja1 = false;
            Util.config_loja2 = true;
            Util.config_loja3 = false;
        } else if (Util.config_loja2) {
            Util.config_loja1 = false;
            Util.config_loja2 = false;
            Util.config_loja3 = true;

        }else {
            Util.config_loja1 = true;
            Util.config_loja2 = false;
            Util.config_loja3 = false;

        }
    }

}
