/*
 * Checks the full reset against an ERP test server started anew in iniciar, which then opens the
 * main screen. resetar goes through the menu, the confirmation and the authorisation dialog,
 * typing the password into the first EditText that campo finds. The single test then expects the
 * success toast, the login screen, a logged-out session and empty acesso and parametro_empresa
 * tables.
 */
package br.com.galrifen.forcavendaapp.manutencao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.dao.BaseDAO;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import standin.ErpServer;

/**
 * Reset everything (menu_remover_tudo): confirmation, the logged-in user's password, then the
 * database removed. One method only: Robolectric gives each test method new app folders, and the
 * reset removes the database of the current ones. The wrong password is in ManutencaoDadosTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetarTudoTest {

    /**
     * Reassigned in every iniciar, unlike the other classes here, which reuse one server while the
     * field is set.
     */
    private static ErpServer servidor;

    @Before
    public void iniciar() {
        servidor = Passos.servidor(0);
        Inicio.principal(servidor);
        ShadowToast.reset();
    }

    /**
     * COUNT(*) on the database of the screen on top; one row always comes back, so getLong(0) is 0
     * for an empty table.
     */
    private static long contar(String tabela) {
        try (Cursor c = BaseDAO.getInstance(Host.atual()).rawQuery("SELECT COUNT(*) FROM " + tabela, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private static EditText campo(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = campo(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Resetar tudo → Sim → the authorisation asked, the password typed and confirmed. */
    private static void resetar(String senha) {
        Host.menu(R.id.menu_remover_tudo);
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ateTexto("Autorização");
        // The latest dialog is the authorisation prompt that ateTexto waited for.
        Dialog d = ShadowDialog.getLatestDialog();
        campo(d.getWindow().getDecorView()).setText(senha);
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void senhaDoUsuarioLogadoApagaTudoEReinicia() {
        assertTrue(contar("acesso") > 0);
        // Taken before the reset to check that the database is opened again at the same path.
        String emUso = BaseDAO.getInstance(Host.atual()).getPath();
        resetar("1234");
        Host.ateTexto("Todos os registros foram apagados!");
        LoginActivity login = Host.ate(LoginActivity.class);
        assertFalse(new SessionManager(login).isLoggedIn());
        // These counts read the database opened from the login screen after the reset.
        assertEquals(0, contar("acesso"));
        assertEquals(0, contar("parametro_empresa"));
        assertEquals(emUso, BaseDAO.getInstance(login).getPath());
    }
}
