/*
 * Reads and writes installment rows of the titulos table for a client, using the database handle
 * from BaseDAO.getInstance. Single and bulk inserts copy bean getters into ContentValues, and the
 * bulk path also stamps the atualizacoes row named titulos with the current time. ConsultarTitulos
 * maps each row through cursorToTitulo, which reads by position and so depends on the order of the
 * colunas array. Errors are logged through Util.LogsErros and turned into default return values
 * rather than thrown.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.TituloBean;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TituloDAO {

    private BaseDAO dbHelper;
    private SQLiteDatabase database;

    // Database fields
    private String[] colunas = { "codigochave", "codigocliente", "codigoconta", "datalancamento", "datavencimento","idorcamento", "nr_parcela","pago", "valor_parcela","tipodocumento"};
    

    /**
     * Takes the database from BaseDAO.getInstance; no other setup is done, and dbHelper is not
     * assigned.
     */
    public TituloDAO(Context context) {
         database = BaseDAO.getInstance(context);    	 
        }

    /**
     * Returns the new row id from SQLiteDatabase.insert, -1 when SQLite rejects the row without
     * throwing, or 0 when an exception such as a null bean is caught.
     */
    public  long Inserir(TituloBean dado) {
    	
    	ContentValues values = new ContentValues();
        long retorno = 0;
        try {  

        	values.put("codigochave", dado.getCodigoChave());
        	values.put("nr_parcela", dado.getNrParcela());
        	values.put("valor_parcela", dado.getValorParcela());
        	values.put("datavencimento", dado.getDataVencimento());
        	values.put("datalancamento", dado.getDataLancamento());
        	values.put("codigocliente", dado.getCodigoCliente());
        	values.put("idorcamento", dado.getIdOrcamento());
        	values.put("codigoconta", dado.getCodigoConta());
          	values.put("pago", dado.getPago());
          	values.put("tipodocumento", dado.getTipoDocumento());
        	
        	retorno = database.insert("titulos", null, values);
        } catch (Exception e) {
        	retorno =0;
        	e.printStackTrace();
        	Util.LogsErros(getClass(), e);
        } finally 
        {
        	values.clear();
        }
        return retorno;
        }
    
    /**
     * Removes every installment of the bean's client, not only this one, since the filter is
     * codigocliente alone.
     */
    private void Excluir(TituloBean dado) {
        String param = String.valueOf(dado.getCodigoCliente());
        database.delete("titulos", "codigocliente = ?",
        new String[] { param });
        }

   
    /**
     * Inserts each bean in turn without a transaction, so rows written before an exception stay in
     * the table. Returns false only when an exception is caught; an insert that SQLite rejects
     * returns -1 and leaves the result true.
     */
    public boolean InserirTodos(List<TituloBean> dados)
    {
    	ContentValues values = new ContentValues();
    	boolean retorno = true;  
    	try {  		   
    		for (int i = 0; i < dados.size(); i++) {  	    		
            	// The single ContentValues is reused: each pass overwrites all ten keys, so no
            	// value carries over from the previous bean.
            	values.put("codigochave", dados.get(i).getCodigoChave());
            	values.put("nr_parcela", dados.get(i).getNrParcela());
            	values.put("valor_parcela", dados.get(i).getValorParcela());
            	values.put("datavencimento", dados.get(i).getDataVencimento());
            	values.put("datalancamento", dados.get(i).getDataLancamento());
            	values.put("codigocliente", dados.get(i).getCodigoCliente());
            	values.put("idorcamento", dados.get(i).getIdOrcamento());
            	values.put("codigoconta", dados.get(i).getCodigoConta());
            	values.put("pago", dados.get(i).getPago());
            	values.put("tipodocumento", dados.get(i).getTipoDocumento());
            	database.insert("titulos", null, values); 
            }
            // An empty list leaves the stamp untouched, so the last sync time only moves when rows
            // arrived.
            if (dados.size() > 0 ) 
            {
            	//atualiza a tabela com a data da última atualização
            	ContentValues cv = new ContentValues();
        		cv.put("data_ultima_atualizacao", Util.getStringDataHora(Util.getDataAtual()));
        		database.update("atualizacoes", cv, "nome_tabela = ?", new String[]{"titulos"});   
        		
            }
        } catch (Exception e) {  
        	retorno = false;
        	Util.LogsErros(getClass(), e);
        	e.printStackTrace();  
        } finally 
        {
        	values.clear();
        }  
    	return retorno;
    }
    
    /**
     * Expects the column order of colunas. Both dates keep only their first ten characters, so a
     * stored value shorter than ten, or null, throws; ConsultarTitulos catches that and returns
     * the rows mapped before it.
     */
    private TituloBean cursorToTitulo(Cursor cursor) {
    	TituloBean titulo = new TituloBean();
    	
    	titulo.setCodigoChave(cursor.getInt(0));
    	titulo.setCodigoCliente(cursor.getInt(1));
    	titulo.setCodigoConta(cursor.getInt(2));
    	titulo.setDataLancamento(cursor.getString(3).substring(0, 10));
    	titulo.setDataVencimento(cursor.getString(4).substring(0, 10));
    	titulo.setIdOrcamento(cursor.getInt(5));
    	titulo.setNrParcela(cursor.getString(6));
    	titulo.setPago(cursor.getString(7));
    	titulo.setValorParcela(cursor.getDouble(8));
    	titulo.setTipoDocumento(cursor.getString(9));
    	
         return titulo;
        }
    
    
    /**
     * Returns every installment whose codigocliente matches, or an empty list when none match or
     * the query fails; once opened, the cursor is closed in the finally block.
     */
    public List<TituloBean> ConsultarTitulos(String codigoCli) {
        List<TituloBean> dados = new ArrayList<TituloBean>();
        Cursor cursor = null;        

        try {
    	cursor = database.query("titulos",colunas, "codigocliente = ?", new String[]{codigoCli}, null, null,null);
        
    	// On an empty result moveToFirst leaves the cursor after the last row, so the loop body
    	// never runs.
    	cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	TituloBean dado = cursorToTitulo(cursor);
            dados.add(dado);
            cursor.moveToNext();
        }
        } catch (Exception e) 
    	{
    		e.printStackTrace();
    		Util.LogsErros(getClass(), e);
    	}finally
    	{
    		if (cursor != null) 
	    {
	      cursor.close();
	    }
    		
    	}
        return dados;
   }

    
	}
