/*
 * Drives the main screen's maintenance menu against an ERP test server and checks results with
 * direct SQL counts. iniciar opens the main screen and, when the clientes table is empty, runs one
 * customer sync, so each test starts with customers stored. gerarBackup and restaurar go through
 * the menu dialogs; restaurar answers the file chooser through the activity's shadow. contar reads
 * COUNT(*) from the database in use or from an opened backup file, so backup, cleanup and restore
 * results are compared table by table.
 */
package br.com.galrifen.forcavendaapp.manutencao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.sincronizacao.ListSincronizacao;
import br.com.galrifen.forcavendaapp.dao.BaseDAO;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import standin.ErpServer;

/** Backup, restore, data cleanup and the refused reset, from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class ManutencaoDadosTest {

    /**
     * Static so one server serves every test method of the class; iniciar starts it only while the
     * field is null.
     */
    private static ErpServer servidor;

    @Before
    public void iniciar() {
        if (servidor == null) servidor = Passos.servidor(0);
        Inicio.principal(servidor);
        // Syncs customers only when clientes is empty; the assertion after the sync makes every
        // test start with at least one customer.
        if (contar("clientes") == 0) {
            Host.clicar(R.id.btnsicroniza);
            Host.ate(ListSincronizacao.class);
            Host.clicar(R.id.radioClientes);
            Host.dialogo(DialogInterface.BUTTON_POSITIVE);
            // the customers' sync ends with their receivables; the price tables run beside it
            Host.ate(() -> ShadowToast.showedToast("Financeiro Atualizados com Sucesso!")
                    && ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing), 60000);
            assertTrue(contar("clientes") > 0);
            // Closes the sync list and waits for the main screen, so each test opens its menu from
            // there.
            Host.atual().finish();
            Host.ate(PrincipalActivity.class);
        }
        // Forgets the setup's toasts so later toast checks do not match messages shown during the
        // sync.
        ShadowToast.reset();
    }

    private static long contar(String tabela) {
        return contar(BaseDAO.getInstance(Host.atual()), tabela);
    }

    /**
     * The table name is concatenated into the SQL, so it must be a plain table name; COUNT(*)
     * always returns one row, so getLong(0) is 0 for an empty table.
     */
    private static long contar(SQLiteDatabase db, String tabela) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + tabela, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private static void gerarBackup() {
        // Removes any earlier backup so the file read afterwards is the one this menu action
        // wrote.
        new File(BaseDAO.DATABASE_BKP).delete();
        Host.menu(R.id.menu_backup);
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ateTexto("Backup gerado!");
    }

    /** Picks the restore item, confirms, and answers the file picker with the chosen file. */
    private static void restaurar(File arquivo) {
        // Taken before the menu, so the picker's result goes to the activity that started the
        // chooser.
        Activity principal = Host.atual();
        // Emptied so the size check counts only the intents this restore launches.
        Host.externos.clear();
        Host.menu(R.id.menu_restaurar_backup);
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        // Exactly one external intent must start: a chooser wrapping ACTION_GET_CONTENT.
        assertEquals(1, Host.externos.size());
        Intent seletor = Host.externos.get(0);
        assertEquals(Intent.ACTION_CHOOSER, seletor.getAction());
        Intent escolha = seletor.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, escolha.getAction());
        // Answers the chooser as the picker would, with RESULT_OK and the file as a file URI;
        // Host.rodar then lets the app handle it.
        shadowOf(principal).receiveResult(seletor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(arquivo)));
        Host.rodar(300);
    }

    @Test
    public void backupCopiaOBancoEmUso() {
        long clientes = contar("clientes");
        gerarBackup();
        // Opened read-only so counting cannot change the backup.
        SQLiteDatabase bkp = SQLiteDatabase.openDatabase(BaseDAO.DATABASE_BKP, null, SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals(clientes, contar(bkp, "clientes"));
            // The acesso table must match as well, so the backup holds more than customers.
            assertEquals(contar("acesso"), contar(bkp, "acesso"));
        } finally {
            bkp.close();
        }
    }

    @Test
    public void limpezaGeraBackupEApagaOsRegistrosListados() {
        long clientes = contar("clientes");
        long usuarios = contar("acesso");
        // No backup may exist beforehand, so the exists check below proves the cleanup wrote one.
        new File(BaseDAO.DATABASE_BKP).delete();
        Host.menu(R.id.menu_limpeza);
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ateTexto("Limpeza de dados realizada com Sucesso!");

        assertTrue(new File(BaseDAO.DATABASE_BKP).exists());
        SQLiteDatabase bkp = SQLiteDatabase.openDatabase(BaseDAO.DATABASE_BKP, null, SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals(clientes, contar(bkp, "clientes"));
        } finally {
            bkp.close();
        }
        // Cleanup empties clientes but keeps every acesso row and the parametro_empresa rows.
        assertEquals(0, contar("clientes"));
        assertEquals(usuarios, contar("acesso"));
        assertTrue(contar("parametro_empresa") > 0);
        // the next sync takes the customers from the start again
        try (Cursor c = BaseDAO.getInstance(Host.atual()).rawQuery(
                "SELECT data_ultima_atualizacao FROM atualizacoes WHERE nome_tabela = ?", new String[]{"clientes"})) {
            assertTrue(c.moveToFirst());
            assertEquals("01/01/0001 00:00:01", c.getString(0));
        }
    }

    @Test
    public void limpezaSemBackupNaoApagaNada() {
        long clientes = contar("clientes");
        File bkp = new File(BaseDAO.DATABASE_BKP);
        bkp.delete();
        assertTrue(bkp.mkdirs()); // the backup cannot be written over a folder
        try {
            Host.menu(R.id.menu_limpeza);
            Host.dialogo(DialogInterface.BUTTON_POSITIVE);
            // The cleanup must stop at the backup error, so the customer count stays as it was.
            Host.ateTexto("Erro ao gerar o backup !");
            assertEquals(clientes, contar("clientes"));
        } finally {
            // Deletes the folder so it cannot block the backups of later methods.
            bkp.delete();
        }
    }

    @Test
    public void restauraBackupEscolhidoEEncerraASessao() {
        long clientes = contar("clientes");
        gerarBackup();
        // Cleanup after the backup leaves clientes empty, so a non-zero count after the restore
        // can only come from the backup.
        Host.menu(R.id.menu_limpeza);
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ateTexto("Limpeza de dados realizada com Sucesso!");
        assertEquals(0, contar("clientes"));

        // Path of the database in use, read before the restore ends the session, so the restored
        // file can be opened afterwards.
        String emUso = BaseDAO.getInstance(Host.atual()).getPath();
        restaurar(new File(BaseDAO.DATABASE_BKP));
        LoginActivity login = Host.ate(LoginActivity.class);
        // The restore logs the user out and shows the login screen.
        assertFalse(new SessionManager(login).isLoggedIn());
        // read from the file put back (Robolectric gives each test method its own app folders)
        SQLiteDatabase restaurado = SQLiteDatabase.openDatabase(emUso, null, SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals(clientes, contar(restaurado, "clientes"));
        } finally {
            restaurado.close();
        }
    }

    @Test
    public void restaurarArquivoQueNaoEBancoRecusa() throws Exception {
        long clientes = contar("clientes");
        // A plain text file in the cache folder is offered as the chosen backup.
        File texto = new File(Host.atual().getCacheDir(), "nao_e_backup.txt");
        try (FileWriter w = new FileWriter(texto)) {
            w.write("isto não é um banco de dados SQLite");
        }
        restaurar(texto);
        Host.ateTexto("O arquivo escolhido não é um backup válido!");
        // Waits 3000 ms more so a late move to the login screen would fail the checks below.
        Host.rodar(3000);
        assertTrue(Host.tela(), Host.atual() instanceof PrincipalActivity);
        assertTrue(new SessionManager(Host.atual()).isLoggedIn());
        assertEquals(clientes, contar("clientes"));
    }

    /** Resetar tudo → Sim → the authorisation asked, a wrong password typed and confirmed. */
    @Test
    public void resetarComSenhaErradaNaoApagaNada() {
        long usuarios = contar("acesso");
        long clientes = contar("clientes");
        Host.menu(R.id.menu_remover_tudo);
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ateTexto("Autorização");
        // campo finds the first EditText in the authorisation dialog's view tree.
        campo(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("9999");
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        Host.ateTexto("Senha inválida! Nenhum registro foi apagado.");
        assertTrue(Host.atual() instanceof PrincipalActivity);
        assertTrue(new SessionManager(Host.atual()).isLoggedIn());
        // Neither users nor customers are removed after the refusal.
        assertEquals(usuarios, contar("acesso"));
        assertEquals(clientes, contar("clientes"));
    }

    /**
     * Depth-first search that returns the first EditText in v's tree, or null when there is none.
     */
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
}
