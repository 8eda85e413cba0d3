/*
 * Writes and reads the installment rows of receivable accounts in conta_receber_parcela. The write
 * methods that take an SQLiteDatabase act on the caller's handle, so they can join its
 * transaction. ConsultarParcelas uses the handle from BaseDAO and maps each row through
 * cursorToBean.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.ContaReceberParcelaBean;
import br.com.galrifen.forcavendaapp.stubs.ContaReceberParcela;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ContaReceberParcelaDAO {

    private Context context;
    private SQLiteDatabase DB;
    private BaseDAO dbHelper;
    private Cursor cursor = null;
    private String TABLE = "conta_receber_parcela";
    /**
     * cursorToBean reads columns by index in this order, so id is 0 and valor_parcela is 5.
     */
    private String[] COLUMNS = {
        "id", "pago", "numero", "vencimento", "codigo_conta", "valor_parcela"
    };

    public ContaReceberParcelaDAO(Context context) {
        this.context = context;
        DB = BaseDAO.getInstance(context);
    }

    // Elimina todos os registros da tabela.
    public void ExcluirTudo() {
        DB.delete("conta_receber_parcela", null, null);
    }

    /**
     * Deletes through the caller's handle, so ContaReceberDAO can run it inside its replace
     * transaction.
     */
    public void ExcluirTudo(SQLiteDatabase db) {
        db.delete("conta_receber_parcela", null, null);
    }

    /**
     * An exception ends the loop at the failing installment and is logged here rather than
     * rethrown. values is reused, and all six keys are overwritten on each pass.
     */
    public void InserirTodos(SQLiteDatabase db, List<ContaReceberParcela> parcelas) {
        ContentValues values = new ContentValues();
        try {
            for (ContaReceberParcela parc : parcelas) {
                values.put("id", parc.id);
                values.put("pago", parc.pago);
                values.put("numero", parc.numero);
                values.put("vencimento", parc.vencimento);
                values.put("codigo_conta", parc.codigoConta);
                values.put("valor_parcela", Double.valueOf(parc.valorParcela));
                db.insert("conta_receber_parcela", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);
        } finally {
            values.clear();
        }
    }

    /**
     * codigoConta is bound as a text parameter, and ContaReceberDAO passes the account code's
     * toString. No match gives an empty list, since isAfterLast is already true.
     */
    public List<ContaReceberParcelaBean> ConsultarParcelas(String codigoConta) throws  Exception {
        String[] args = {codigoConta};
        Cursor cursor = DB.query(TABLE, COLUMNS, "codigo_conta = ? ", args, null, null, null);
        List<ContaReceberParcelaBean> parcelas = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            ContaReceberParcelaBean parcela = this.cursorToBean(cursor);
            parcelas.add(parcela);
            cursor.moveToNext();
        }
        cursor.close();
        return  parcelas;
    }

    /**
     * Expects a cursor positioned on a row whose columns follow the COLUMNS order.
     */
    public ContaReceberParcelaBean cursorToBean(Cursor cursor){
        ContaReceberParcelaBean parcela = new ContaReceberParcelaBean();
        parcela.setId(cursor.getInt(0));
        parcela.setPago(cursor.getString(1));
        parcela.setNumero(cursor.getString(2));
        parcela.setVencimento(cursor.getString(3));
        parcela.setCodigoConta(cursor.getInt(4));
        parcela.setValorParcela(cursor.getDouble(5));
        return parcela;
    }

}
