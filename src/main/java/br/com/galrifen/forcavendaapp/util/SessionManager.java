/*
 * Keeps the session in the private SharedPreferences file "AndroidHiveLogin": the login flag, the
 * logged-in user id and two boolean flags. Every setter writes through one shared editor and
 * commits synchronously. The user lookups read the stored id, fetch the user through UsuarioDAO,
 * and log and return null on any exception. isLoggedIn checks the local user table first, so the
 * stored flag counts only while that table has rows.
 */
package br.com.galrifen.forcavendaapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import br.com.galrifen.forcavendaapp.bean.UsuarioBean;
import br.com.galrifen.forcavendaapp.dao.UsuarioDAO;

import java.util.List;

public class SessionManager {
    SharedPreferences pref;

    SharedPreferences.Editor editor;

    Context context;

    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;

    private static final String PREF_NAME = "AndroidHiveLogin";

    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";
    private static final String KEY_ID_USUARIO = "IdUsuario";
    private static final String MIGRATION_NEW_DATABASE = "migrationNewDatabase";
    private static final String CRASHLYTICS_ID_SAVED = "crashlyticsIdSaved";

    private static String TAG = "SessionManager";

    // Constructor
    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is reused by all setters and logout, so pending puts and removes are written
        // by whichever commit comes next.
        editor = pref.edit();
    }

    public void setMigrationDatabase(boolean isMigration) {
        editor.putBoolean(MIGRATION_NEW_DATABASE, isMigration);
        editor.commit();
    }

    public boolean getMigrationDatabase() {
        return pref.getBoolean(MIGRATION_NEW_DATABASE, false);
    }

    public void setCrashlyticsIdSaved(boolean crashlyticsIdSaved) {
        editor.putBoolean(CRASHLYTICS_ID_SAVED, crashlyticsIdSaved);
        editor.commit();
    }

    public boolean getCrashlyticsIdSaved() {
        return pref.getBoolean(CRASHLYTICS_ID_SAVED, false);
    }

    //seta login
    public void setLogin(boolean isLoggedIn, Integer IdUsuario) {
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        // IdUsuario is auto-unboxed here, so passing null throws a NullPointerException before
        // anything is committed.
        editor.putInt(KEY_ID_USUARIO, IdUsuario);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    //resgata o id do usuario que esta logado
    public Integer IdUsuarioLogado() {
        // Returns 0 when no id is stored, as after logout.
        return pref.getInt(KEY_ID_USUARIO, 0);
    }

    //Retorna o nome de usuário logado
    public String nomeUsuarioLogado() {
        Integer IdUsuario = pref.getInt(KEY_ID_USUARIO, 0);
        UsuarioDAO usuarioDAO = new UsuarioDAO(context);
        if (IdUsuario != null) {
            try {
                UsuarioBean usuarioBean = usuarioDAO.getUsuario(String.valueOf(IdUsuario));
                // If getUsuario returns null, reading nome throws, and the catch logs it and falls
                // through to return null.
                return usuarioBean.nome;
            } catch (Exception ex) {
                Util.LogsErros(getClass(), ex);
            }
        }
        return null;
    }

    //Retorna usuário logado
    public UsuarioBean usuarioLogado() {
        Integer IdUsuario = pref.getInt(KEY_ID_USUARIO, 0);
        UsuarioDAO usuarioDAO = new UsuarioDAO(context);
        if (IdUsuario != null) {
            try {
                return usuarioDAO.getUsuario(String.valueOf(IdUsuario));
            } catch (Exception ex) {
                Util.LogsErros(getClass(), ex);
            }
        }
        return null;
    }

    public void logout() {
        //remove o id usuario, o estado de login e o crashlytics salvos
        editor.remove(KEY_ID_USUARIO);
        editor.remove(KEY_IS_LOGGEDIN);
        // Clearing this makes getCrashlyticsIdSaved read false until it is set again.
        editor.remove(CRASHLYTICS_ID_SAVED);
        editor.commit();
    }

    //Verifica que está logado
    public boolean isLoggedIn() {
        List<UsuarioBean> list;
        try {
            //USUARIO
            UsuarioDAO daoUsuario = new UsuarioDAO(context);
            // If the query throws, the session is reported as logged out, but nothing is removed.
            list = daoUsuario.ConsultarUsuario();
        } catch (Exception ex) {
            Util.LogsErros(getClass(), ex);
            return false;
        }

        // An empty user table clears the stored session, so a leftover login flag cannot outlive
        // the users.
        if (list.size() == 0) {
            logout();
            return false;
        }
        // With users present, the stored flag decides, defaulting to false.
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }
}
