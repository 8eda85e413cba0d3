/*
 * Copies a database file from an old path to a new one once per install, using a flag kept by
 * SessionManager. start checks the flag, then checks that the old file exists, copies the bytes,
 * and only then sets the flag.
 */
package br.com.galrifen.forcavendaapp.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MigrationDataBase {
    final SessionManager sessionManager;
    final String pathOrigin;
    final String pathDestiny;

    public MigrationDataBase(Context context, String pathOrigin, String pathDestiny) {
        sessionManager = new SessionManager(context);
        this.pathOrigin = pathOrigin;
        this.pathDestiny = pathDestiny;
    }

    /**
     * Returns true only when a copy ran. A missing source returns false without setting the flag,
     * and a failed copy throws with the flag unset, so both cases are retried on the next call.
     */
    public boolean start() throws Exception {
        boolean wasMigrationRealized = false;

        if (_isValidationDone())
            return wasMigrationRealized;

        if(_existNotDatabasePathOld())
            return wasMigrationRealized;

        try {
            _migrationDatabaseToPathDefault();
            wasMigrationRealized = true;
        } catch (Exception e) {
            Util.LogsErros(Util.class, e);
            throw new RuntimeException("Erro ao fazer a migração:"+"\n"+e.getMessage());
        }

        _setValidationDone();

        return wasMigrationRealized;
    }

    private boolean _isValidationDone(){
        return sessionManager.getMigrationDatabase();
    }

    private boolean _existNotDatabasePathOld() {
        File oldDatabase = new File(pathOrigin);
        return !oldDatabase.exists();
    }

    /**
     * Byte copy that creates or overwrites the destination; the old file is left in place.
     */
    private void _migrationDatabaseToPathDefault() throws Exception {
        FileInputStream fis = new FileInputStream(pathOrigin);
        FileOutputStream fos = new FileOutputStream(pathDestiny);

        int seq;
        byte[] buffer = new byte[1024];
        while ((seq = fis.read(buffer)) > 0)
            fos.write(buffer, 0, seq);

        fis.close();
        fos.close();
    }

    private void _setValidationDone(){
        sessionManager.setMigrationDatabase(true);
    }
}
