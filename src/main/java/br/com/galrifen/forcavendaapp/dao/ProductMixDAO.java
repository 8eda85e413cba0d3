/*
 * Stores and reads product-mix rows in the produtomix SQLite table. Each row links a parent
 * product to a child product, with the child's quantity and value. InserirTodos copies stubs into
 * rows one insert at a time, and limparTabelaProdutoMix empties the table.
 * getProdutosFilhosPorIdProdutoPai reads back the child rows of one parent and turns them into
 * beans through cursorToProdutoMix. Both constructors only take a database handle, and the Context
 * one also builds a SessionManager.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.ProductMixBean;
import br.com.galrifen.forcavendaapp.stubs.ProductMixStub;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ProductMixDAO {

    private BaseDAO dbHelper;
    private SQLiteDatabase database;
    private Cursor cursor = null;
    private SessionManager session;

    private String[] colunas = { "id",
                                  "idproduto",
                                  "decricaoprodutopai",
                                  "idprodutofilho",
                                  "descprodutofilho",
                                  "quantidade",
                                  "valorprodutofilho"
                               };

    public ProductMixDAO(Context context) {
        this.database = BaseDAO.getInstance(context);
        this.session = new SessionManager(context);
    }

    public ProductMixDAO(SQLiteDatabase pDataBase) {
        this.database = pDataBase;
    }

    public void cursorClose(){
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
    }


    /**
     * One ContentValues is reused for every row, and each put overwrites the same seven keys, so
     * no value carries over from the previous row. There is no transaction here unless the caller
     * holds one, so rows inserted before an exception stay in the table while false is returned.
     * Only a thrown exception leads to false.
     */
    public boolean InserirTodos(List<ProductMixStub> pListaProdutosMix){
        ContentValues values = new ContentValues();

        try {
            for (int i = 0; i< pListaProdutosMix.size(); i++) {
                values.put("id", pListaProdutosMix.get(i).getId());
                values.put("idproduto", pListaProdutosMix.get(i).getParentProductId());
                values.put("descricaoprodutopai", pListaProdutosMix.get(i).getParentProductDescription());
                values.put("idprodutofilho", pListaProdutosMix.get(i).getChildProductId());
                values.put("descprodutofilho", pListaProdutosMix.get(i).getChildProductDescription());
                values.put("quantidade", pListaProdutosMix.get(i).getQuantity());
                values.put("valorprodutofilho", pListaProdutosMix.get(i).getChildProductValue());
                database.insert("produtomix", null, values);
            }
        }catch (Exception e){
            Util.LogsErros(getClass(), e);
            e.printStackTrace();

            return false;
        } finally {
            values.clear();
        }

        return true;
    }

    /**
     * Removes every row of the table. A failure is logged and swallowed, so the caller cannot tell
     * whether the delete ran.
     */
    public void limparTabelaProdutoMix(){
        try {
            database.execSQL("DELETE FROM produtomix");
        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
            e.printStackTrace();
        }
    }

    /**
     * Reads by column position, so it relies on the table's columns coming back from SELECT * in
     * this order: id, parent id, parent description, child id, child description, quantity, child
     * value.
     */
    private ProductMixBean cursorToProdutoMix(Cursor cursor) {
        ProductMixBean produtomix = new ProductMixBean();
        produtomix.setId(cursor.getInt(0));
        produtomix.setIdproduto(cursor.getInt(1));
        produtomix.setDescricaoprodutopai(cursor.getString(2));
        produtomix.setIdprodutofilho(cursor.getInt(3));
        produtomix.setDescprodutofilho(cursor.getString(4));
        produtomix.setQuantidade(cursor.getDouble(5));
        produtomix.setValorprodutofilho(cursor.getDouble(6));
        return produtomix;
    }


    /**
     * Returns an empty list, never null, when the parent has no child rows or when the query
     * throws. The local cursor is closed in finally however the read ends.
     */
    public List<ProductMixBean> getProdutosFilhosPorIdProdutoPai(int pIdProduto) {
        List<ProductMixBean> comments = new ArrayList<ProductMixBean>();
        Cursor cursor = null;

        try {

            // The parent id is bound as a text argument, so for parent 15 the query matches rows
            // whose idproduto is 15.
            cursor = database.rawQuery("SELECT * FROM produtomix WHERE idproduto = ?",
                    new String[] { String.valueOf(pIdProduto) } );

            if (cursor != null) {
                if (cursor.moveToFirst()){
                    do {
                         ProductMixBean produtomix = cursorToProdutoMix(cursor);
                         comments.add(produtomix);

                    } while (cursor.moveToNext());
                }
            }
        }catch (Exception e){
            Util.LogsErros(getClass(), e);
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return comments;
    }


}
