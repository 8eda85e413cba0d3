/*
 * Reads last-update records from the atualizacoes table, using either the shared database from
 * BaseDAO.getInstance or a database passed in by the caller. getAtualizacao returns the first row
 * for a table name, ordered by data_ultima_atualizacao ascending. It returns null when no row
 * matches or the query fails.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.AtualizacaoBean;
import br.com.galrifen.forcavendaapp.util.Util;

public class AtualizacaoDAO {

	private SQLiteDatabase database;
	private BaseDAO dbHelper;
	private String [] colunas = {"nome_tabela","data_ultima_atualizacao" };
	
	public AtualizacaoDAO(Context ctx){
		database = BaseDAO.getInstance(ctx);
	}
	public AtualizacaoDAO(SQLiteDatabase db){
		database = db;
	}
	
	public AtualizacaoBean getAtualizacao(String nomeTabela){
		
		Cursor cursor = null;
		
			try {
				 // Ascending order puts the earliest date first, and that is the row moveToFirst
				 // selects.
				 cursor = database.rawQuery("SELECT * FROM "+" atualizacoes WHERE "+ " nome_tabela = ? order by data_ultima_atualizacao ", new String[] { nomeTabela });
			
				 cursor.moveToFirst();
			
				 
				  if (cursor.isAfterLast())
				        return null;
				
				  AtualizacaoBean result = cursorToAtualizacao(cursor);
				  
				  return result;
				  
			}catch(Exception e){
				e.printStackTrace();
				Util.LogsErros(getClass(), e);
			}finally{
				
				if (cursor != null)
					 cursor.close();
				
			}
			 
		return null;
	}

	
	private AtualizacaoBean cursorToAtualizacao(Cursor c){
		
		AtualizacaoBean result = new AtualizacaoBean();
		
	try{
	    // Columns are mapped by position, so SELECT * must return nome_tabela first and the date
	    // second.
	    result.setNome_tabela(c.getString(0));
	    result.setData_ultima_atualizacao(c.getString(1));
		
	}catch(Exception e){
		e.printStackTrace();
		Util.LogsErros(getClass(), e);
	}
		
	return result;
	}
	
}
