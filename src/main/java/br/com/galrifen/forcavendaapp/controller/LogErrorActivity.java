/*
 * Displays the error log file in a text view. onCreate sets up the toolbar, then initView finds
 * the views, initObject points file at the log path and initMain reads the file on an AsyncTask.
 * That order matters because the task uses both texto and file. Lines are read in the background
 * and appended on the UI thread, and a toast reports a file that is missing or unreadable.
 */
package br.com.galrifen.forcavendaapp.controller;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class LogErrorActivity extends AppCompatActivity {
    /**
     * A fixed path under the .Quantum root, whatever store folder is in use.
     */
    final String PATH = Util.storegaDirectory() + "/.Quantum/LogsErros.txt";
    TextView texto, focus;
    File file;
    ScrollView sv_error;
    BufferedReader br_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_erro);

        Toolbar toolbar = findViewById(R.id.toolbar_log_erro);
        // The title is set before setSupportActionBar, and getSupportActionBar returns a usable
        // bar only after that call.
        toolbar.setTitle("Log de Erros");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initView();
        initObject();
        initMain();
    }

    private void initMain() {
        new AsyncTask<Void, Void, Void>() {
            public ProgressDialog progress;
            String mensagem = "";
            Boolean error = false;

            @Override
            protected void onPreExecute() {
                progress = new ProgressDialog(LogErrorActivity.this, R.style.AppTheme_Dark_Dialog_Info);
                progress.setMessage("Carregando o arquivo!\nPor favor aguarde !!...");
                progress.setCancelable(false);
                //Mostrar progress
                progress.show();
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Clears text left by an earlier load; the change is posted to the UI thread
                    // because views cannot be touched from the background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            texto.setText("");
                        }
                    });
                    FileReader fr = new FileReader(file);
                    br_2 = new BufferedReader(fr);
                    // toArray collects every line into memory first; each line is then posted as
                    // its own UI-thread append, and the posts run in order.
                    for (final Object linha : br_2.lines().toArray()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                texto.append(linha.toString() + "\n");
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Inside the task, getClass gives the anonymous task class, not the activity.
                    Util.LogsErros(getClass(), e);
                    error = true;
                } finally {
                    // Closes the reader whether or not the read succeeded; an error on close is
                    // only printed.
                    if (br_2 != null) {
                        try {
                            br_2.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // error is set only when the background step threw, for example because the log
                // file does not exist.
                if (error) {
                    //Informar erro
                    Util.showMsgToastError(LogErrorActivity.this, "Erro ao carregar arquivo");
                }

                //fecha Progress
                progress.dismiss();
            }
        }.execute();

    }

    private void initObject() {
        file = new File(PATH);
    }

    private void initView() {
        texto = findViewById(R.id.tv_log_error);
        focus = findViewById(R.id.focus);
        sv_error = findViewById(R.id.sv_erro);
    }
}
