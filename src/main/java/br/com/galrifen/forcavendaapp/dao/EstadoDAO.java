/*
 * Looks up one row of the estados table by its codigo_ibge column and maps its four columns into
 * an EstadoBean.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.EstadoBean;
import br.com.galrifen.forcavendaapp.util.Util;

public class EstadoDAO {
    private SQLiteDatabase database;
    private BaseDAO dbHelper;
    private Context context;
    private String[] colunas = { "id_estado", "codigo_ibge",
            "sigla", "nome"
    };

    public EstadoDAO(Context context) {
        this.context = context;
        this.database = BaseDAO.getInstance(context);
    }

    /**
     * Never returns null. When no row matches or the query fails, the caller gets a fresh, empty
     * EstadoBean, and the error is printed and logged.
     */
    public EstadoBean getEstado(String codigoIbge) {
        EstadoBean contato = new EstadoBean();
        Cursor cursor = null;
        String sql = null;
        try {
            // The code is bound as a parameter, so quote characters inside it cannot change the
            // SQL.
            sql = "select * from estados where codigo_ibge=?";
            cursor = this.database.rawQuery(sql, new String[] { codigoIbge });
            cursor.moveToFirst();

            // only the first matching row is used
            if (!cursor.isAfterLast()) {
                contato = cursorToEstado(cursor);
                cursor.moveToNext();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Util.LogsErros(getClass(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contato;
    }

    /**
     * Reads columns by position, so it depends on select * returning id_estado, codigo_ibge, sigla
     * and nome in that order, the same order as colunas.
     */
    private EstadoBean cursorToEstado(Cursor cursor) {
        EstadoBean estado = new EstadoBean();
        estado.setIdEstado(cursor.getInt(0));
        estado.setCodigoIbge(cursor.getString(1));
        estado.setSigla(cursor.getString(2));
        estado.setNome(cursor.getString(3));
        return estado;
    }

}
