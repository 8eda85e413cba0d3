/*
 * Reads and writes three local SQLite tables of price data: product prices per price table
 * (produtos_tab_precos), price table headers (cad_tab_preco) and links between clients and price
 * tables (clienteTabPreco). Each bulk insert method deletes the matching stored rows before
 * inserting a row. When its list is non-empty, it then writes the current date-time into the
 * atualizacoes row named after the table, and the getDataUltimaAtualizacao methods read that value
 * back. Read methods map cursor columns by position, so the column arrays and the cursor helpers
 * must keep the same order. Most methods log errors through Util.LogsErros and return an empty or
 * partial list, zero, false or null instead of throwing.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.TabelaPrecoBean;
import br.com.galrifen.forcavendaapp.stubs.CadTabPreco;
import br.com.galrifen.forcavendaapp.stubs.ClienteTabPreco;
import br.com.galrifen.forcavendaapp.stubs.ProdutosTabPrecos;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PricesTableDAO {


    /**
     * Shared connection that every query, insert, update and delete in this class runs against.
     */
    private SQLiteDatabase database;
    private BaseDAO dbHelper;
    private SessionManager session;

    //colunas da tabela  produtos_tab_precos
    private String[] colunasPTP = {"id","idtabpreco","idproduto","precocusto","pmz","margem","precovenda"};

    //colunas da tabela  cad_tab_preco
    private String[] colunasCTP = {"id", "descricao", "permitirdesc"};

    //colunas da tabela da tabela de cliente tabela de preco
    private String[] colunasClienteTP = {"id", "codcliente", "idtabpreco"};



    /**
     * Gets the database from BaseDAO.getInstance and creates a SessionManager for the context.
     */
    public PricesTableDAO(Context context){
        this.database = BaseDAO.getInstance(context);
        session = new SessionManager(context);
    }

    /**
     * Uses the given open database directly; with this constructor session is left null.
     */
    public PricesTableDAO(SQLiteDatabase database) {
        this.database = database;
    }



    /**
     * Metodo para buscar da tabela de produtos_tab_precos
     */
    public List<TabelaPrecoBean> buscaPTP(){
       // Filled row by row, so if reading fails midway the rows mapped before the exception are
       // still returned.
       List<TabelaPrecoBean> retorno = new ArrayList<>();
       Cursor cursor = null;
        try{
            // The query has no filter or ORDER BY, so the row order is whatever SQLite returns.
            cursor = database.query("produtos_tab_precos", colunasPTP, null, null, null, null, null, null);
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
           while(!cursor.isAfterLast()){
              TabelaPrecoBean tabelaPreco =  cursorPTP(cursor);
               retorno.add(tabelaPreco);
               cursor.moveToNext();
           }
        }catch (Exception e){
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        }finally{
            if(cursor!=null)cursor.close();
        }
        return retorno;
    }


    /**
     * Esse metodo auxiliar ira montar objetos pegando do banco
     * @param cursor parametro de entrada para tranformar em bean
     * @return objeto TabelaPreco
     */
    private TabelaPrecoBean cursorPTP(Cursor cursor) {
        // Reads columns by index in the order of colunasPTP: 0 id, 1 idtabpreco, 2 idproduto, 3
        // precocusto, 4 pmz, 5 margem, 6 precovenda. Changing that array means changing these
        // indexes too.
        TabelaPrecoBean tabelaPreco = new TabelaPrecoBean();
        tabelaPreco.setIdPTP(cursor.getInt(0));
        tabelaPreco.setIdtabpreco(cursor.getInt(1));
        tabelaPreco.setIdproduto(cursor.getInt(2));
        tabelaPreco.setPrecocusto(cursor.getDouble(3));
        tabelaPreco.setPmz(cursor.getDouble(4));
        tabelaPreco.setMargem(cursor.getDouble(5));
        tabelaPreco.setPrecovenda(cursor.getDouble(6));
        return tabelaPreco;
    }


    /**
     * Metodo para inserir na banco de dados
     * @param produtosTabPrecos
     * @return boolean
     */
    public boolean InserirPTP(List<ProdutosTabPrecos> produtosTabPrecos) {
        // One ContentValues is reused for every item; each put overwrites the same seven keys, so
        // no value from an earlier item is carried over.
        ContentValues values = new ContentValues();
        ContentValues values2 = new ContentValues();
        try {
            for (int i = 0; i < produtosTabPrecos.size(); i++) {
                values.put("id", produtosTabPrecos.get(i).id);
                values.put("idproduto", produtosTabPrecos.get(i).idproduto);
                values.put("idtabpreco", produtosTabPrecos.get(i).idtabpreco);
                values.put("precocusto", produtosTabPrecos.get(i).precocusto);
                values.put("pmz", produtosTabPrecos.get(i).pmz);
                values.put("margem", produtosTabPrecos.get(i).margem);
                values.put("precovenda", produtosTabPrecos.get(i).precovenda);
                // Deletes by the idproduto and idtabpreco pair before inserting, so an incoming
                // price replaces the stored one. For example, an item for product 10 in table 2
                // first removes every stored 10/2 row and then inserts the new row.
                ExcluirPTP(produtosTabPrecos.get(i));
                database.insert("produtos_tab_precos", null, values);


            }
            // The timestamp changes only when at least one item came in. An empty list leaves the
            // previous date, and update changes nothing if atualizacoes has no row for this table.
            if(produtosTabPrecos.size()>0) {
                values2.put("data_ultima_atualizacao", Util.getStringDataHora(Util.getDataAtual()));
                database.update("atualizacoes", values2, "nome_tabela = ?", new String[]{"produtos_tab_precos"});
            }
        }
        catch (Exception e) {
            Util.LogsErros(this.getClass(), e);
            e.printStackTrace();
            // No transaction wraps the loop, so rows inserted before the exception stay in the
            // table even though false is returned.
            return  false;

        }finally{
            values.clear();
            values2.clear();
        }
        return true;
    }


    /**
     * Metodo para excluir  tabela no banco de dados
     * @param produtosTabPrecos
     */
    public void ExcluirPTP(ProdutosTabPrecos produtosTabPrecos) {
        // Calls toString on idproduto, so a null idproduto throws here; inside InserirPTP that
        // exception is caught and turned into false.
        final String id = produtosTabPrecos.idproduto.toString();
        final String idTabPreco = String.valueOf(produtosTabPrecos.idtabpreco);
        database.delete("produtos_tab_precos", "idproduto = ? and idtabpreco = ?", new String[]{id, idTabPreco});
    }


    /**
     * metodo para buscar uma data de atualizacao no banco
     * @return String com data de Atualizacao
     */
    public String getDataUltimaAtualizacaoPTP(){
        String data;
        Cursor cursor = null;
        try {
            String parametros[] = {"produtos_tab_precos"};

            cursor = database.rawQuery("SELECT data_ultima_atualizacao FROM  atualizacoes WHERE nome_tabela = ? ", parametros);
            cursor.moveToFirst();

            // A row in atualizacoes yields its stored string; with no row, the fixed default
            // string below is used.
            if (!cursor.isAfterLast()) {
                data = cursor.getString(0);
            } else {
                data = "01/01/0001 00:00:01";
            }
            // Returning from inside try still runs the finally block, so the cursor is closed on
            // this path too.
            return data;
        } catch (Exception e) {
            // A failed query also yields the same default string rather than an exception.
            data = "01/01/0001 00:00:01";
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally{
            if(cursor!=null)cursor.close();
        }

        return data;

    }

    /**
     *
     * @param codTabPreco id da tabela de preco
     * @param valor id do produto
     * @return O preço do produto
     */
    public double PegarPreco(String codTabPreco, String valor){
      // Stays 0 when no row matches or the query fails, so callers get the same value for a
      // missing price as for a price of zero.
      double preco = 0;
        Cursor cursor = null;
        try{
          cursor = database.rawQuery("SELECT precovenda FROM produtos_tab_precos WHERE idtabpreco = ? AND idproduto = ?",
                  new String[]{codTabPreco,valor});

           cursor.moveToFirst();
            // If several rows match the table and product, only the first row's precovenda is
            // used.
            if (!cursor.isAfterLast()){
          preco = cursor.getDouble(0);
            }
        }catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally{
        if(cursor!=null)cursor.close();
    }

        return preco;
    }


    /**
     * Metodo para buscar da tabela de cad_tab_preco
     */
    public List<TabelaPrecoBean> buscaCTP() {
        // Like buscaPTP, this returns an empty list on an empty table and a partial list on a
        // failure partway through.
        List<TabelaPrecoBean> retorno = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("cad_tab_preco", colunasCTP, null, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TabelaPrecoBean tabelaPreco = cursorCTP(cursor);
                retorno.add(tabelaPreco);
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally{
            if(cursor!=null)cursor.close();
        }
        return retorno;
    }


    /**
     * Esse metodo auxiliar ira montar objetos pegando do banco
     * @param cursor parametro de entrada para tranformar em bean
     * @return objeto TabelaPrecoBean
     */
    private TabelaPrecoBean cursorCTP(Cursor cursor) {
        TabelaPrecoBean tabelaPrecoBEN = new TabelaPrecoBean();
        // Indexes follow colunasCTP: 0 id, 1 descricao, 2 permitirdesc.
        tabelaPrecoBEN.setIdCTP(cursor.getInt(0));
        tabelaPrecoBEN.setDescricaoCTP(cursor.getString(1));
        tabelaPrecoBEN.setPermitirdesc(cursor.getInt(2));
        return tabelaPrecoBEN;
    }



    /**
     * Metodo para inserir a tabela de cad_tab_preco
     * @param cad_tab_preco
     * @return boolean
     */

    public boolean InserirCTP(List<CadTabPreco> cad_tab_preco) {
        ContentValues values = new ContentValues();
        try {
            // Clears the whole table first, so afterwards it holds only the given list. An empty
            // list still empties the table, but the timestamp is not updated.
            database.delete("cad_tab_preco",null,null);
            for (int i = 0; i < cad_tab_preco.size(); i++) {

                values.put("id", cad_tab_preco.get(i).id);
                values.put("descricao", cad_tab_preco.get(i).descricao);
                values.put("permitirdesc", cad_tab_preco.get(i).permitirdesc);
                // After the full clear, this delete by id only matters for duplicate ids within
                // the list: a later item with the same id removes the earlier one, so the last one
                // wins.
                ExcluirCTP(cad_tab_preco.get(i));
                database.insert("cad_tab_preco", null, values);
            }
            if (cad_tab_preco.size()>0) {
                ContentValues values2 = new ContentValues();
                values2.put("data_ultima_atualizacao", Util.getStringDataHora(Util.getDataAtual()));
                database.update("atualizacoes", values2, "nome_tabela = ?", new String[]{"cad_tab_preco"});
            }

        }
        catch (Exception e) {
            Util.LogsErros(this.getClass(), e);
            e.printStackTrace();
            return  false;
        }finally{
            values.clear();
        }
        return true;
    }


    /**
     * Metodo para excluir tabela de cad_tab_preco
     * @param cad_tab_preco
     */

    public void ExcluirCTP(CadTabPreco cad_tab_preco) {
        // A null id from getId throws here, which InserirCTP catches and turns into false.
        final String id = cad_tab_preco.getId().toString();
        database.delete("cad_tab_preco", "id = ?", new String[]{id});
    }

    /**
     * metodo para buscar data de atualizacao da tabela cad_tabpreco
     */

    public String getDataUltimaAtualizacaoCTP(){
        String data;

        String parametros[] = {"cad_tab_preco"};

        // There is no try block here, unlike getDataUltimaAtualizacaoPTP, so a query failure
        // reaches the caller as an exception.
        Cursor cursor = database.rawQuery("SELECT data_ultima_atualizacao FROM  atualizacoes WHERE nome_tabela = ? ", parametros);
        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
            data = cursor.getString(0);
        } else {
            // The same fixed default string as the other tables is used when atualizacoes has no
            // row for cad_tab_preco.
            data = "01/01/0001 00:00:01";
        }
        cursor.close();

        return data;

    }


    /**
     * Metodo para buscar da tabela de ClienteTabpreco
     */
    public List<TabelaPrecoBean> buscaClienteTP(){
        List<TabelaPrecoBean> retorno = new ArrayList<>();
        Cursor cursor = null;

        try{
            // Sorts by idtabpreco, so links for the same price table come back next to each other.
            cursor = database.query("clienteTabPreco", colunasClienteTP, null, null, null, null, "idtabpreco", null);
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                TabelaPrecoBean clienteTabPreco =  cursorClienteTP(cursor);
                retorno.add(clienteTabPreco);
                cursor.moveToNext();
            }
        }catch (Exception e){
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        }finally{
            if(cursor!=null)cursor.close();
        }
        return retorno;

    }

    /**
     * metodo para buscar da tabela de ClienteTabpreco
     */
    public List<ClienteTabPreco> ClienteTP(){
        List<ClienteTabPreco> retorno = new ArrayList<>();
        Cursor cursor = null;
        try{
            // Runs the same query and ordering as buscaClienteTP, but fills ClienteTabPreco
            // objects instead of beans.
            cursor = database.query("clienteTabPreco", colunasClienteTP, null, null, null, null, "idtabpreco", null);
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                ClienteTabPreco clienteTabPrecoENv = new ClienteTabPreco();
                clienteTabPrecoENv.id = cursor.getInt(0);
                clienteTabPrecoENv.codcliente = cursor.getInt(1);
                clienteTabPrecoENv.idtabpreco = cursor.getInt(2);
                retorno.add(clienteTabPrecoENv);
                cursor.moveToNext();
            }
        }catch (Exception e){
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        }finally{
            if(cursor!=null)cursor.close();
        }
        return retorno;

    }

    private TabelaPrecoBean cursorClienteTP(Cursor cursor) {
        TabelaPrecoBean clienteTabPreco = new TabelaPrecoBean();
        // Indexes follow colunasClienteTP: 0 id, 1 codcliente, 2 idtabpreco.
        clienteTabPreco.setIdClienteTabPreco(cursor.getInt(0));
        clienteTabPreco.setCodCliente(cursor.getInt(1));
        clienteTabPreco.setIdtabprecoCliente(cursor.getInt(2));
        return clienteTabPreco;
    }

    /**
     * Metodo para inserir a tabela ClienteTabpreco
     * @param clienteTabPrecos
     * @return boolean
     */
    public boolean inserirClienteTP(List<ClienteTabPreco> clienteTabPrecos){

        ContentValues values = new ContentValues();
        try{
            for (int i = 0; i < clienteTabPrecos.size(); i++){

                // No id is put, so the inserted row's id comes from the table's own column
                // handling.
                values.put("codcliente",clienteTabPrecos.get(i).codcliente);
                values.put("idtabpreco ", clienteTabPrecos.get(i).idtabpreco);
                // Removes any stored link for the same client and price table first, so repeating
                // a pair replaces it instead of adding a duplicate.
                ExcluirClienteTP(clienteTabPrecos.get(i));
                database.insert("clienteTabPreco", null, values);

            }
            /*Caso fou influenciado alguma linha uma nova hora e lançada para ser comparada
             no proximo sincronizar */
             if(clienteTabPrecos.size()>0) {
                 ContentValues values2 = new ContentValues();
                values2.put("data_ultima_atualizacao", Util.getStringDataHora(Util.getDataAtual()));
                database.update("atualizacoes", values2, "nome_tabela = ?", new String[]{"clienteTabPreco"});
            }

        }catch (Exception e) {
            Util.LogsErros(this.getClass(), e);
            e.printStackTrace();
            return  false;
        }finally{
            values.clear();
        }
        return true;

    }


    /**
     * Metodo para excluir tabela da tabela clienteTabpreco,
     * verificação necessaria para mutiplar as duplas chaves primarias
     * @param clienteTabPreco
     */

    public long ExcluirClienteTP(ClienteTabPreco clienteTabPreco) {
        // Client code and table id are bound as strings for the pair match in the delete below.
        final String codCliente = String.valueOf(clienteTabPreco.codcliente);
        final String idTAbPreco = String.valueOf(clienteTabPreco.idtabpreco);
        // Returns the number of rows deleted; 0 means the pair was not stored.
        return   database.delete("clienteTabPreco", "codcliente = ? and idtabpreco = ?", new String[]{codCliente,idTAbPreco});
    }

    /**
     * metodo para buscar data de atualizacao da tabela clienteTAbPreco
     */

    public String getDataUltimaAtualizacaClienteTP() {
        String data;

        String parametros[] = {"clienteTabPreco"};

        // Like the cad_tab_preco variant, this has no try block, so errors reach the caller.
        Cursor cursor = database.rawQuery("SELECT data_ultima_atualizacao FROM  atualizacoes WHERE nome_tabela = ? ", parametros);
        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
            data = cursor.getString(0);
        } else {
            data = "01/01/0001 00:00:01";
        }
        cursor.close();

        return data;

    }

    public List<TabelaPrecoBean> listaTabpreco(String codCliente,Boolean vinculada) {
        Cursor cursor = null;
        String query ;
        List<TabelaPrecoBean> listTC = new ArrayList<>();

        try {
            // A null vinculada fails on unboxing; the catch below then logs the error and returns
            // null.
            if (vinculada) {
                // Linked mode lists the price tables that have a clienteTabPreco row for the
                // client, ordered by table id. A table linked to the client twice appears twice.
                query = "SELECT ctp.id,ctp.descricao FROM cad_tab_preco ctp INNER JOIN clienteTabPreco c ON ctp.id = c.idtabpreco WHERE c.codcliente = ? ORDER BY ctp.id ";
            }else{
                // Unlinked mode lists every price table with no link to the client, in no set
                // order.
                query ="SELECT id,descricao FROM cad_tab_preco WHERE id not in(SELECT idtabpreco FROM clienteTabPreco WHERE codcliente = ?)";
            }

            String[] parametros = {codCliente};
            cursor = database.rawQuery(query, parametros);
            cursor.moveToFirst();

            while(!cursor.isAfterLast()){
                TabelaPrecoBean tc = new TabelaPrecoBean();
                // Only id and descricao are filled; the other bean fields keep their defaults.
                tc.setIdCTP(cursor.getInt(0));
                tc.setDescricaoCTP(cursor.getString(1));
                listTC.add(tc);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Util.LogsErros(this.getClass(), e);
            e.printStackTrace();
            // Returns null on failure rather than an empty list, so callers must check for null.
            return  null;
        } finally{
            if (cursor != null)cursor.close();
        }
        return listTC;
    }

    /**
     * Applies both lists for one client: each id in idsVinculados becomes a link and each id in
     * idsDesvinculados loses its link. With both lists empty it returns true and changes nothing.
     */
    public Boolean vincularTabpreco(List<String> idsVinculados,List<String> idsDesvinculados,String codCliente) {
        ContentValues values = new ContentValues();
        try {
            if (idsVinculados.size() != 0) {
                for (Integer i = 0; i < idsVinculados.size();i++) {
                    // Every new link is written with id 0, and the values object is reused,
                    // overwriting the same three keys each time.
                    values.put("id", 0);
                    values.put("codcliente", codCliente);
                    values.put("idtabpreco", idsVinculados.get(i));
                    // Deleting the existing pair first means linking an already-linked table
                    // leaves one row instead of two.
                    database.delete("clienteTabPreco", "idtabpreco = ? and codcliente = ?", new String[]{idsVinculados.get(i), codCliente});
                    long result = database.insert("clienteTabPreco", null, values);
                    // Stops at the first failed insert. Links inserted before it remain, and the
                    // removal loop does not run.
                    if(result==-1){
                        //caso não consigo inserir
                        return false;
                    }
                }
            }
            //Para de ser  vinculada
            for(Integer i = 0; i < idsDesvinculados.size();i++) {
                // Removes every stored row for this client and price table pair.
                long result = database.delete("clienteTabPreco", "idtabpreco = ? and codcliente = ?", new String[]{idsDesvinculados.get(i), codCliente});
                if(result==-1){
                    //caso não consigo desvincular
                    return false;
                }
            }

        } catch ( Exception e) {
            Util.LogsErros(this.getClass(), e);
            e.printStackTrace();
            return false;
        }finally{
            values.clear();
        }
        return true;
    }


}
