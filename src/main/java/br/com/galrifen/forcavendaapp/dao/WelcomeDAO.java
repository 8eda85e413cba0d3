/*
 * Keeps a single stored version number in the welcome table. setVersao replaces it by deleting
 * every row through deleteVersao and inserting one new row. getVersao reads the first column of
 * the first row, and returns 0 when the table is empty or the read fails.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.util.Util;

public class WelcomeDAO {
    private SQLiteDatabase database;
    private BaseDAO baseDAO;
    private Cursor cursor = null;
    private String[] colunas = {"versao"};
    private final ContentValues values = new ContentValues();

    public WelcomeDAO(Context context){
        database = BaseDAO.getInstance(context);
    }

    public int getVersao() {
        int versao = 0;
        try {
            cursor = database.rawQuery("SELECT * FROM welcome;", null);
            cursor.moveToFirst();
            // On an empty table getInt throws because the cursor has no current row, and the catch
            // leaves versao at 0.
            versao = cursor.getInt(0);
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  versao;
    }

    public Boolean setVersao(int version) {
        // The delete runs first so that a successful insert leaves exactly one version row.
        deleteVersao();

        ContentValues values = new ContentValues();
        try {

            values.put("versao", version);
            database.insert("welcome", null, values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(),e);
        }
        return false;
    }

    public long deleteVersao()
    {
        long result = 0;
        try
        {
            // With a null where clause, delete removes all rows and returns how many it removed.
            result =  database.delete("welcome", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Util.LogsErros(this.getClass(),e);
        }
        return  result;
    }
}
