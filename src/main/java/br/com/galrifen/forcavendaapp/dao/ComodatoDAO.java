/*
 * Writes and reads rows of the comodato table: Inserir stores one bean, ExluirTodos empties the
 * table, and getComodatoCliente returns the rows of one customer. Dates are stored as epoch
 * milliseconds and quantities as decimal strings, then read back as long and double. Each row read
 * is given a product description looked up through ProductDAO on the same database.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.ComodatoBean;
import br.com.galrifen.forcavendaapp.util.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ComodatoDAO  {


    private SQLiteDatabase database;
    private BaseDAO dbHelper;
    private Context context;

    public ComodatoDAO(Context ctx){
        context = ctx;
        database = BaseDAO.getInstance(context);
    }

    public ComodatoDAO(SQLiteDatabase db){
        database = db;
    }

    public void Inserir (ComodatoBean oComodato){

        ContentValues v = new ContentValues();

        try{

            v.put("codigo",			            oComodato.getCodigo());
            v.put("cpf_cnpj_cliente",	        oComodato.getCpfCnpjCliente());
            v.put("produto_comodato",			oComodato.getProdutoComodato());
            // A null date makes getTime throw inside the try, so the row is not inserted and the
            // error is only logged.
            v.put("data_entrega",			    oComodato.getDataEntrega().getTime());
            // Stored as the BigDecimal's string, for example "2.50"; cursorToBean reads it back
            // with getDouble.
            v.put("quantidade_Entregue",		oComodato.getQuantidadeEntregue().toString());

            database.insert("comodato",null, v);

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);

        }finally
        {
            v.clear();
        }
    }

    public void ExluirTodos(){
        // Deletes every row, since no where clause is given.
        database.delete("comodato", null, null);
    }

    public List<ComodatoBean> getComodatoCliente(String CpfCnpjCliente){

        Cursor cursor = null;
        List<ComodatoBean> ComodatoCliente = new ArrayList<ComodatoBean>();
        try {

            String sql = "SELECT FROM "+" comodato " +
                    "WHERE "+ " ORDER by data_entrega";
            Util.SQLStr = sql;
            // Selects exactly three columns in the order cursorToBean reads them; an unmatched
            // customer or a failed query yields an empty list.
            cursor = database.query("comodato",
                    new String[] {"produto_comodato", "data_entrega", "quantidade_entregue" }, "cpf_cnpj_cliente =  ?",
                    new String[] { CpfCnpjCliente }, null, null, null, null);

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                ComodatoBean cBean  = cursorToBean(cursor);
                ComodatoCliente.add(cBean);
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);

        }finally{
            if (cursor != null)
                cursor.close();
        }
        return ComodatoCliente;
    }

    private ComodatoBean cursorToBean(Cursor c) {
        ComodatoBean oComodato = new ComodatoBean();

        oComodato.setProdutoComodato(c.getInt(0));
        oComodato.setDataEntrega(new Date(c.getLong(1)));
        // new BigDecimal(double) keeps the exact binary value, so a stored 0.1 comes back as
        // 0.1000000000000000055511151231257827, not 0.1.
        oComodato.setQuantidadeEntregue(new BigDecimal(c.getDouble(2)));
        // One ProductDAO is created per row, and it looks up the product code passed as a string.
        ProductDAO pDAO = new ProductDAO(database);
        oComodato.setDescricaoProduto(pDAO.getDescricao(String.valueOf(oComodato.getProdutoComodato())));
        return oComodato;
    }
}
