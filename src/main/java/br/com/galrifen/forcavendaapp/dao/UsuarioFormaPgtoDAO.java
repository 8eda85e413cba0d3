/*
 * Reads and writes rows of the vendedor_forma_pagamento SQLite table, which pairs a seller code
 * with a payment-method code. Inserir writes one bean. InserirTodos replaces the whole table and
 * then stamps that table's row in atualizacoes. ConsultarUsuario reads rows back through
 * cursorToUsuarioFormaPgto, whose column indexes follow the order of colunas. Inserir and
 * InserirTodos log any exception and report it through their return value instead of throwing it.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.UsuarioFormaPgtoBean;
import br.com.galrifen.forcavendaapp.stubs.UsuarioFormaPgto;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class UsuarioFormaPgtoDAO {

    private SQLiteDatabase database;
    private BaseDAO dbHelper;
    /**
     * Order matters here: cursorToUsuarioFormaPgto reads columns by index 0 to 3 in exactly this
     * sequence, so reordering them changes what each setter receives.
     */
    private String[] colunas = { "codigo",
            "cod_vendedor",
            "cod_forma_pagamento",
            "dataversaoregistro"};

    public UsuarioFormaPgtoDAO (Context context){
        this.database = BaseDAO.getInstance(context);
    }

    public long Inserir(UsuarioFormaPgtoBean tabela){
        long codigo = 0;

        ContentValues values = new ContentValues();

        try {

            values.put("codigo", tabela.getCodigo());
            values.put("cod_vendedor", tabela.getCodVendedor());
            values.put("cod_forma_pagamento", tabela.getCodFormaPgto());
            // This is the same pattern cursorToUsuarioFormaPgto parses with, so a stored date
            // reads back in the format it was written.
            values.put("dataversaoregistro",Util.getStringFromDate(tabela.getDataVersaoRegistro(),"yyyy-MM-dd kk:mm:ss"));

            // SQLiteDatabase.insert returns the new row id, or -1 if the row could not be
            // inserted; codigo stays 0 only when an exception is caught.
            codigo = database.insert("vendedor_forma_pagamento", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(),e);
        } finally {
            values.clear();
        }

        return codigo;
    }

    public boolean InserirTodos(List<UsuarioFormaPgto> listaUsuarioFormaPgto)
    {
        boolean retorno = false;
        // One ContentValues is reused for every row, and each pass overwrites the same three keys,
        // so nothing from an earlier row carries over. dataversaoregistro is never put here, so
        // these rows get the column's default.
        ContentValues values = new ContentValues();
        ContentValues valuesAtualizacao = new ContentValues();
        try
        {
            // Apagar todos os registros antes de Inserir
            ExcluirTodos();
            // Inserir Registro um à um
            for (int i = 0; i < listaUsuarioFormaPgto.size(); i++)
            {
                UsuarioFormaPgto usuarioFormaPgto = listaUsuarioFormaPgto.get(i);

                values.put("codigo", usuarioFormaPgto.codigo);
                values.put("cod_vendedor", usuarioFormaPgto.codVendedor);
                values.put("cod_forma_pagamento", usuarioFormaPgto.codFormaPgto);

                database.insert("vendedor_forma_pagamento", null, values);
            }
            // An empty list still clears the table through ExcluirTodos but leaves the
            // atualizacoes timestamp alone. For example, zero items deletes every row and returns
            // true with no update.
            if (listaUsuarioFormaPgto.size() > 0)
            {
                valuesAtualizacao.put("data_ultima_atualizacao", Util.getStringDataHora(Util.getDataAtual()));
                database.update("atualizacoes", valuesAtualizacao, "nome_tabela = ?", new String[]{"vendedor_forma_pagamento"});
            }
            // true only means no exception was thrown; the row ids from insert and the count from
            // update are not checked.
            retorno =true;
        }
        catch (Exception e)
        {
            Util.LogsErros(this.getClass(),e);
            e.printStackTrace();
        }
        finally
        {
            values.clear();
            valuesAtualizacao.clear();
        }
        return  retorno;
    }

    private void Excluir(UsuarioFormaPgto usuarioFormaPgto){
        String codVendedor = String.valueOf(usuarioFormaPgto.codVendedor);
        database.delete("vendedor_forma_pagamento", "cod_vendedor = ?", new String[] { codVendedor });
    }

    public void ExcluirTodos()
    {
        // A null where clause deletes every row of the table.
        database.delete("vendedor_forma_pagamento", null, null);
    }

    public List<UsuarioFormaPgtoBean> ConsultarUsuario(){
        List<UsuarioFormaPgtoBean> listaUsuario = new ArrayList<UsuarioFormaPgtoBean>();

        // Rows are sorted by cod_vendedor. On an empty result moveToFirst leaves the cursor after
        // the last row, so the loop is skipped and an empty list comes back.
        Cursor c = database.query("vendedor_forma_pagamento", colunas,
                null, null, null, null,  "cod_vendedor");

        c.moveToFirst();

        while (!c.isAfterLast()){
            UsuarioFormaPgtoBean usuario = cursorToUsuarioFormaPgto(c);
            listaUsuario.add( usuario );
            c.moveToNext();
        }
        c.close();

        return listaUsuario;
    }

    public List<UsuarioFormaPgtoBean> ConsultarUsuario(String codigo){

        List<UsuarioFormaPgtoBean> listaUsuario = new ArrayList<UsuarioFormaPgtoBean>();

        // The argument is matched against cod_vendedor, not codigo, and no ordering is requested.
        Cursor c = database.query("vendedor_forma_pagamento", colunas,
                "cod_vendedor = ?", new String[] { codigo }, null, null, null);

        c.moveToFirst();

        while (!c.isAfterLast()){
            UsuarioFormaPgtoBean usuario = cursorToUsuarioFormaPgto(c);
            listaUsuario.add( usuario );
            c.moveToNext();
        }
        c.close();
        return listaUsuario;
    }

    private UsuarioFormaPgtoBean cursorToUsuarioFormaPgto(Cursor cursor){
        UsuarioFormaPgtoBean usuarioFormaPgto = new UsuarioFormaPgtoBean();

        usuarioFormaPgto.setCodigo( cursor.getInt(0) );
        usuarioFormaPgto.setCodVendedor( cursor.getInt(1) );
        usuarioFormaPgto.setCodFormaPgto( cursor.getInt(2) );
        // Column 3 is parsed with the pattern Inserir writes.
        usuarioFormaPgto.setDataVersaoRegistro(Util.getDate(cursor.getString(3), "yyyy-MM-dd kk:mm:ss"));

        return usuarioFormaPgto;
    }

    // Always returns the default date; the stored value is not read
    public String getDataUltimaAtualizacao()
    {
        String dataUltimaAtualizacao = "01/01/0001 00:00:01";
        Cursor cursor = null;

        try
        {
            String[] parametros = { "vendedor_forma_pagamento" };

            cursor = database.rawQuery("SELECT data_ultima_atualizacao FROM  atualizacoes WHERE nome_tabela = ? ", parametros);
            cursor.moveToFirst();

            if (!cursor.isAfterLast())
            {
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Util.LogsErros(this.getClass(),e);
        }
        finally
        {
            // cursor is still null when rawQuery throws, so the close is guarded.
            if(cursor!=null){
                cursor.close();
            }
        }

        return dataUltimaAtualizacao;
    }

}
