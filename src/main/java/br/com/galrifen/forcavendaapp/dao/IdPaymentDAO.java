/*
 * Stores payment codes in the desconto_limpel table and reads them back one at a time, per seller,
 * or as a description; each code has a descricao and a percentual. InserirTodos replaces rows one
 * by one by deleting any row with the same code before inserting. It then records the import time
 * in atualizacoes, which getDataUltimaAtualizacao reads back. ConsultarCodPagamento joins
 * vendedor_forma_pagamento to list only the codes linked to one seller. The insert and read
 * methods catch and log errors and return a default. getCodPagamentoDescricao and the delete
 * methods let errors reach the caller.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.Cod_PagamentoBean;
import br.com.galrifen.forcavendaapp.stubs.Desconto;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class IdPaymentDAO {
    private SQLiteDatabase database;
    private BaseDAO dbHelper;
    /**
     * The column order here matches the indices 0 to 2 that cursorToContato reads, for queries
     * built from this array.
     */
    private String[] colunas = { "codigo", "descricao",
            "percentual"};

    public IdPaymentDAO(Context context) {
        this.database = BaseDAO.getInstance(context);
    }

    /**
     * Returns the new row id, -1 if SQLite rejects the insert, or 0 if an exception was caught.
     */
    public long Inserir(Cod_PagamentoBean idpayment) {

        long id = 0;
        try {

            ContentValues values = new ContentValues();
            values.put("codigo", idpayment.getCodigo());
            values.put("descricao", idpayment.getDescricao());
            values.put("percentual", idpayment.getPercentual());

            id = this.database.insert("desconto_limpel", null, values);

        } catch (Exception ex) {
            ex.printStackTrace();
            Util.LogsErros(getClass(), ex);
        }
        return id;
    }

    public boolean InserirTodos(List<Desconto> listaDescontos){

        boolean importar = false;

        // One ContentValues is reused for every row. Each pass overwrites the same three keys, so
        // no value from the previous row carries over.
        ContentValues values = new ContentValues();

        try {

            for (int i = 0; i < listaDescontos.size(); i++) {

                values.put("codigo", listaDescontos.get(i).Codigo);
                values.put("descricao",listaDescontos.get(i).Descricao.toString() );
                values.put("percentual",listaDescontos.get(i).percentual );

                // Deleting by code before the insert leaves at most one row per code from this
                // import; a list holding code 5 twice keeps only its last entry.
                Excluir(listaDescontos.get(i));

                this.database.insert("desconto_limpel", null, values);

            }

            // The timestamp moves only when something was imported. An empty list returns true
            // without touching atualizacoes, and a null list throws inside the try and returns
            // false.
            if(listaDescontos.size()> 0){
                ContentValues valor = new ContentValues();
                valor.put("data_ultima_atualizacao", Util.getStringDataHora(Util.getDataAtual()));
                this.database.update("atualizacoes", valor, "nome_tabela = ?",
                        new String[]{"desconto_limpel"});
            }
            // Reached only when no exception occurred. No transaction wraps the loop, so rows
            // written before a failure stay in the table while false is returned.
            importar = true;

        }catch (Exception e){
            Util.LogsErros(getClass(), e);
            e.printStackTrace();
        }

        return importar;
    }

    private void Excluir(Desconto c) {

        String coluna;
        String codigo;


        coluna = "codigo";
        codigo = String.valueOf(c.getCodigo());

        this.database.delete("desconto_limpel", coluna + " = ?",
                new String[] { codigo });
    }

    /**
     * Removes every payment code. DemoDAO.removerDemo calls it when the demo data is cleared.
     */
    public void ExcluirTodos() {

        this.database.delete("desconto_limpel",null,null);

    }

    public List<Cod_PagamentoBean> ConsultarCodPagamento(String codigovendedor) {
        List<Cod_PagamentoBean> listaPagamentoBean = new ArrayList<Cod_PagamentoBean>();
        Cursor cursor = null;
        String sql = null;
        try {

             // Reads d.* by position, so the table's own column order must be codigo, descricao,
             // percentual for cursorToContato to map it.
             sql ="select d.* from desconto_limpel as d" +
                    " inner join vendedor_forma_pagamento as v" +
                    " on d.codigo = v.cod_forma_pagamento" +
                    " where v.cod_vendedor=?" +
                    " order by d.codigo";

            // Trimming lets a padded seller code such as " 1 " match 1. A null code throws inside
            // the try and yields an empty list.
            cursor = this.database.rawQuery(sql, new String[] { codigovendedor.trim() });
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Cod_PagamentoBean contato = cursorToContato(cursor);
                listaPagamentoBean.add(contato);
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
        return listaPagamentoBean;
    }

    public Cod_PagamentoBean getCodPagamento(String codigo) {

        Cod_PagamentoBean cod_pagamentoBean = new Cod_PagamentoBean();

        Cursor cursor = null;
        try {

            cursor = this.database.query("desconto_limpel", colunas,
                    "codigo = ?", new String[] { codigo }, null,
                    null, "codigo");

            cursor.moveToFirst();
            // If several rows share the code, the loop keeps the last one. With no match, the
            // empty bean created above is returned.
            while (!cursor.isAfterLast()) {

                cod_pagamentoBean = cursorToContato(cursor);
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
        return cod_pagamentoBean;
    }

    private Cod_PagamentoBean cursorToContato(Cursor cursor) {
        Cod_PagamentoBean u = new Cod_PagamentoBean();
        u.setCodigo(cursor.getString(0));
        u.setDescricao(cursor.getString(1));
        u.setPercentual(cursor.getString(2));
        return u;
    }

    public String getDataUltimaAtualizacao() {

        String data = "";
        Cursor cursor = null;
        try {

            String selectQuery = "SELECT data_ultima_atualizacao FROM  atualizacoes WHERE nome_tabela = ? ";

            String[] args = {"desconto_limpel"};

            cursor = this.database.rawQuery(selectQuery, args);
            cursor.moveToFirst();

            // With no row for desconto_limpel, or on error, the fixed earliest timestamp is
            // returned instead of an empty string.
            if (!cursor.isAfterLast()) {
                data = cursor.getString(0);
            } else {
                data = "01/01/0001 00:00:01";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);
            data = "01/01/0001 00:00:01";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Returns an empty string when no row matches. The query sits outside any try, so database
     * errors reach the caller.
     */
    public String getCodPagamentoDescricao(String codPagamento) {

        String selectQuery = "SELECT descricao FROM  desconto_limpel WHERE codigo = ? ";
        String[] args = {codPagamento};
        Cursor cursor = this.database.rawQuery(selectQuery, args);
        cursor.moveToFirst();

        String descricao = "";
        if (!cursor.isAfterLast()) {
            descricao = cursor.getString(0);
        }
        cursor.close();
        return descricao;
    }

}
