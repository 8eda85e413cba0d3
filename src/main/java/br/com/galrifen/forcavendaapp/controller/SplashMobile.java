/*
 * Shows a loading indicator on a splash screen, then asks for the app's permissions through Dexter
 * each time the activity resumes. When every permission is granted, it runs the database migration
 * check and then opens LoginActivity one second later. If any permission is permanently denied, it
 * shows an alert once, and its button closes the task's activities. Two boolean fields keep both
 * paths to a single run, because onResume can fire again, for example after the system permission
 * dialog closes.
 */
package br.com.galrifen.forcavendaapp.controller;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.dao.BaseDAO;
import br.com.galrifen.forcavendaapp.util.MigrationDataBase;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class SplashMobile extends AppCompatActivity {

    /**
     * Hidden while the splash runs, so only the progress indicator is visible.
     */
    private CardView cardView ;
    private ProgressBar carregando;

    /* titulo e descricao usado para exibir mensagem caso não seja aceito as permissões */
    private final String titulo = "O APP será fechado!";
    private final String descricao = "Poís, para funcionar corretamente é necessario que as permissões sejam aceitas.\n" +
            "Vá nas configurações/informações do aplicativo e depois em permissões.";
    /**
     * Points at this same activity so the anonymous listeners below can pass it to dialogs, toasts
     * and intents.
     */
    private Activity activity;

    /*** criado para que a mensagem não seja enviado mais de uma vez */
    private boolean showMessage = true;

    /*** criado para que a migração e o login não sejam iniciados mais de uma vez */
    private boolean validacaoIniciada = false;

    private final String messageMigrationSuccess = "Migração concluída com sucesso!";

    /**
     * Lista permissões usadas no app
     */
    String[] appPermissoes = {
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        // Views are prepared here, before onResume starts the permission check that depends on
        // them.
        _iniView();

    }

    private void _iniView() {
        cardView = findViewById(R.id.card_view);
        cardView.setVisibility(View.GONE);

        carregando = findViewById(R.id.splash);
        carregando.setVisibility(View.VISIBLE);

        activity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the callback below can be delivered several times during one
        // splash.
        Dexter.withActivity(SplashMobile.this)
                .withPermissions(appPermissoes)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {

                        // Proceeds only when every listed permission is granted; a partial grant
                        // waits for a later resume to report all of them.
                        if (report.areAllPermissionsGranted() && !validacaoIniciada) {
                            validacaoIniciada = true;
                            _initValidation();
                        }

                        // A permanently denied permission cannot be requested again from here, so
                        // the only way on is through the settings text in descricao;
                        // finishAffinity closes this activity and those below it in the task with
                        // the same affinity.
                        if (report.isAnyPermissionPermanentlyDenied() && showMessage) {
                            showMessage = false;
                            Util.showMsgAlertMeuOK(activity, titulo, descricao, TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finishAffinity();
                                }
                            });
                        }
                    }
                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues without a custom rationale, so the system dialog is shown
                        // again right away.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Metodo responsável por iniciar os processos de migração e login.
     */
    private void _initValidation() {

        // Migration runs synchronously before the login is scheduled, so the login screen opens
        // only after migration returns or throws.
        _validationMigrationDataBase();
        _initLogin();
    }

    /**
     * Metodo responsável por realizar a validação da migração do BD.
     */
    private void _validationMigrationDataBase() {
        // Opens the database through BaseDAO only to learn its file path, then closes it so this
        // method holds no open connection while the migration works on that file.
        String oldDatabaseName = BaseDAO.DATABASE_NAME;
        BaseDAO dao = new BaseDAO(this);
        SQLiteDatabase db = dao.getWritableDatabase();
        String oldDatabasePath = db.getPath();
        db.close();

        MigrationDataBase mProcessoMigration = new MigrationDataBase(activity,oldDatabaseName,oldDatabasePath);

        try {
            // A success toast appears only when start returns true; any exception becomes an alert
            // toast with its message, and the login still follows.
            if (mProcessoMigration.start()) Util.showMsgToast(activity, messageMigrationSuccess);
        } catch (Exception ex){
            Util.showMsgToastAlert(activity, ex.getMessage());
        }
    }

    /**
     * Metodo responsável por redirecionar para activity de login.
     */
    private void _initLogin() {
        // Waits 1000 ms before switching; finish then removes the splash from the back stack.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(activity, LoginActivity.class));
                finish();
            }
        }, 1000);

    }
}
