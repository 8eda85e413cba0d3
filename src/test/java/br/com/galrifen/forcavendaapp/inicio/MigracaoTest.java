package br.com.galrifen.forcavendaapp.inicio;

import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.dao.BaseDAO;
import br.com.galrifen.forcavendaapp.util.SessionManager;

/**
 * The start on a device that still has the old database (in the app's files, .Quantum): the
 * permissions granted, it is moved to the app's database, and the login screen lists its users.
 */
@RunWith(RobolectricTestRunner.class)
public class MigracaoTest {

    @Test
    public void bancoAntigoMigradoNaAbertura() {
        File antigo = new File(BaseDAO.DATABASE_NAME);
        antigo.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(antigo, null);
        db.execSQL("CREATE TABLE acesso(codigo int(11) NOT NULL DEFAULT '0', nome varchar(30) DEFAULT NULL,"
                + " senha varchar(40) DEFAULT NULL, tipo int(11), PRIMARY KEY (`codigo`))");
        db.execSQL("INSERT INTO acesso (codigo, nome, senha, tipo) VALUES (?, ?, ?, ?)", new Object[] {7, "JOAO ANTIGO", "7777", 1});
        db.setVersion(BaseDAO.DATABASE_VERSION);
        db.close();

        assertTrue(Host.tela(), Host.iniciar() instanceof LoginActivity);
        String tela = Host.tela();
        assertTrue(tela, tela.contains("Migração concluída com sucesso!"));
        assertTrue(tela, tela.contains("JOAO ANTIGO"));
        assertTrue(new SessionManager(RuntimeEnvironment.getApplication()).getMigrationDatabase());
    }
}
