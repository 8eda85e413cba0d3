/*
 * Stores and reads municipality rows in the local SQLite table municipios, using the shared
 * database handle from BaseDAO.getInstance. InserirTodos replaces each incoming row by deleting on
 * cod_municipio and then inserting, and afterwards stamps the atualizacoes log. The lookup methods
 * run raw queries and map each row through cursorToMunicipio; the lookup by code also attaches the
 * state through EstadoDAO. Errors in the queries and the bulk insert are logged through
 * Util.LogsErros and become an empty list, null, "0" or false instead of being thrown.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.MunicipiosBean;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MunicipiosDAO {

    private SQLiteDatabase database;
    private BaseDAO dbHelper;
    private Context context;

    /**
     * Column order matching the select lists below, whose positions cursorToMunicipio reads (1 uf,
     * 2 nomeuf, 3 cod_municipio, 4 nome_municipio).
     */
    private String[] colunas = {
            "id", "uf", "nomeuf", "cod_municipio", "nome_municipio"
    };

    public MunicipiosDAO(Context context) {
        this.context = context;
        this.database = BaseDAO.getInstance(context);
    }

    public boolean InserirTodos(List<MunicipiosBean> ListMunicipios)
    {
        boolean blnRetorno = false;
        // A single ContentValues is reused for every item; each pass overwrites the same five
        // keys, so nothing carries over between items, and finally clears it.
        ContentValues values = new ContentValues();

        try{

            int qtdeTabelas = ListMunicipios.size();

            for (int i=0;i<qtdeTabelas;i++){

                values.put("id",  ListMunicipios.get(i).getId());
                values.put("uf",  ListMunicipios.get(i).getUf());
                values.put("nomeuf",  ListMunicipios.get(i).getNomeuf());
                values.put("cod_municipio",  ListMunicipios.get(i).getCod_municipio());
                values.put("nome_municipio",  ListMunicipios.get(i).getNome_municipio());

                //Remove o registro antes de inserir evitando duplicidades
                Excluir(ListMunicipios.get(i));

                //Insere o municipio
                database.insert("municipios", null, values);

            }

            //Caso tenha sincronizado a tabela atualiza o log
            if (ListMunicipios.size() > 0) {
                ContentValues atualizacao = new ContentValues();
                // Only an existing atualizacoes row whose nome_tabela is municipios is changed; if
                // there is no such row, nothing is written.
                atualizacao.put("data_ultima_atualizacao", Util.getStringDataHora(Util.getDataAtual()));

                String[] tabela = new String[1];
                tabela[0] = "municipios";
                database.update("atualizacoes", atualizacao, "nome_tabela = ?", tabela);
            }

            blnRetorno = true;

        } catch (Exception ex) {
            Util.LogsErros(getClass(), ex);
            ex.printStackTrace();
        } finally {
            values.clear();
        }

        return blnRetorno;
    }

    public void Excluir(MunicipiosBean municipios)
    {
        // Deletion is keyed on cod_municipio, not id; a null code throws NullPointerException
        // here, which inside InserirTodos is caught and ends the batch.
        String id = municipios.getCod_municipio().toString();
        database.delete("municipios", "cod_municipio = " + id, null);
    }

    /**
     * Reads by column position, so it needs the select order id, uf, nomeuf, cod_municipio,
     * nome_municipio; position 0 (id) is not copied into the bean.
     */
    private MunicipiosBean cursorToMunicipio(Cursor cursor) {
        MunicipiosBean municipios = new MunicipiosBean();
        municipios.setCod_municipio(cursor.getInt(3));
        municipios.setNome_municipio(cursor.getString(4));
        municipios.setUf(cursor.getInt(1));
        municipios.setNomeuf(cursor.getString(2));
        return municipios;
    }

    public List<MunicipiosBean> ConsultarMunicipios(String strMunicipio) {

        List<MunicipiosBean> listaMunicipios = new ArrayList<MunicipiosBean>();

        Cursor cursor = null;

        try {

            // The search text is bound as a parameter and wrapped in %, so "SAN" matches any name
            // containing it, such as "SANTOS"; a null argument becomes the text "%null%".
            cursor = database.rawQuery("select id,uf,nomeuf,cod_municipio,nome_municipio from municipios  " +
                    "where nome_municipio like ?", new String[]{"%" + strMunicipio + "%"});

            // On an empty result the cursor is already after the last row, so the loop never runs
            // and an empty list is returned.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                MunicipiosBean municipios = cursorToMunicipio(cursor);

                listaMunicipios.add(municipios);

                cursor.moveToNext();

            }

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);
        } finally {

            if (cursor != null)
                cursor.close();
        }

        return listaMunicipios;
    }

    public String getCodigo_UF(String cod_municipio){

        Cursor cursor = null;

        // Kept when no row matches: moveToFirst fails, getString throws on the invalid position,
        // and the catch leaves "0".
        String retorno = "0";

        try {

            cursor = database.rawQuery("SELECT uf FROM municipios WHERE cod_municipio = ?"
                    , new String[]{cod_municipio});

            cursor.moveToFirst();

            retorno = cursor.getString(0);

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return retorno;
    }

    public List<MunicipiosBean> ConsultarMunicipios() {

        List<MunicipiosBean> listaMunicipios = new ArrayList<MunicipiosBean>();

        Cursor cursor = null;

        try {

            cursor = database.rawQuery("select id,uf,nomeuf,cod_municipio,nome_municipio from municipios ", null);

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                MunicipiosBean municipios = cursorToMunicipio(cursor);

                listaMunicipios.add(municipios);

                cursor.moveToNext();

            }

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);
        } finally {

            if (cursor != null)
                cursor.close();
        }

        return listaMunicipios;
    }

    public MunicipiosBean ConsultarMunicipiosByCodigoMunicipio(String codigo_municipio) {

        MunicipiosBean municipios = null;

        Cursor cursor = null;

        try {
            //id,uf,nomeuf,cod_municipio,nome_municipio
            cursor = database.rawQuery("select id,uf,nomeuf,cod_municipio,nome_municipio from municipios where cod_municipio = ?", new String[]{codigo_municipio});

            cursor.moveToFirst();

            // If several rows share the code, each overwrites the previous one and the last is
            // returned; null is returned when none match.
            while (!cursor.isAfterLast()) {
                municipios = cursorToMunicipio(cursor);
                // The state is loaded by the uf code through a new EstadoDAO built from the stored
                // context.
                municipios.setEstadoBean(new EstadoDAO(context).getEstado(municipios.getUf().toString()));
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);
        } finally {

            if (cursor != null)
                cursor.close();
        }

        return municipios;
    }

    public void ExcluirTodos() {
        //Exclui todos os municipios
        database.delete("municipios", null, null);
    }
}
