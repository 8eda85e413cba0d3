/*
 * Manages the local copy of login accounts in the acesso table and its sync stamp in atualizacoes.
 * InserirTodos replaces the whole table inside one transaction from a received list and, when the
 * logged-in user is no longer present, ends the session through SessionManager and opens
 * LoginActivity, which is why the constructor keeps the Context. Reads map rows by position
 * through cursorToContato, following colunas. Most methods log errors through Util.LogsErros and
 * return empty or default values; ConsultarUsuario(String) lets exceptions reach the caller.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.UsuarioBean;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.stubs.Usuario;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class UsuarioDAO {

    private BaseDAO dbHelper;
    private SQLiteDatabase database;
    /**
     * Needed by InserirTodos for SessionManager and for starting LoginActivity.
     */
    private Context context;

    // Database fields
    private String[] colunas = { "codigo", "nome", "senha", "tipo"};
    

    public UsuarioDAO(Context c) {
    	    this.context = c;
        database = BaseDAO.getInstance(c);    	      
   
      }

    /**
     * Returns the new row id, -1 when SQLite rejects the row, or 0 when an exception is caught.
     */
    public  long Inserir(UsuarioBean dado) {
    		ContentValues values = new ContentValues();
    		long result =0;
        try {  
        	
        	
        	values.put("codigo", dado.getCodigo());
        	values.put("nome", dado.getNome());
        	values.put("senha", dado.getSenha());
        	values.put("tipo", dado.tipo);
        	
        	result = database.insert("acesso", null, values);
        } catch (Exception e) {
        	e.printStackTrace();
        	Util.LogsErros(getClass(), e);
        } finally 
        {
        	values.clear();
        }
        return result;
        }

    /**
     * Returns true once the transaction is marked successful; the delete and all inserts commit
     * together in endTransaction, or are all rolled back if an exception comes first.
     */
    public boolean InserirTodos(List<Usuario> dados) 
    {
    	boolean retorno = false;
    	ContentValues values = new ContentValues();
    	ContentValues cv = new ContentValues();
    	
    	// Starts as true, so unless some received user matches the session the current user is
    	// logged out; an empty list therefore clears the table and logs out.
    	boolean sair = true;
    	database.beginTransaction();
    		try 
    		{  
    			// Runs inside the transaction, so a failure later in this block also restores the
    			// deleted rows.
    			ExcluirTodos(); //limpa a tabela
    		   
        		SessionManager session = new SessionManager(context);
        		
        		for(Usuario usuario: dados)
        		{
        				// Null entries are skipped and cannot keep the session alive.
        				if(usuario != null)
        				{
        					//verifica se o usuario logado continua na lista recebida
        					if (session.IdUsuarioLogado().equals(usuario.codigo) || session.IdUsuarioLogado().equals(100))
        					{
        						sair = false; //usuario ainda existe, permanece logado
        					}
        					
        						// values is reused; all four keys are rewritten for each user, so
        						// no field carries over.
        						values.put("codigo", usuario.codigo);
        		            	values.put("nome", usuario.nome);
        		            	values.put("senha", usuario.senha);
        		            	values.put("tipo", usuario.tipo);
        		        		database.insert("acesso", null, values); 
        				}        	      
		        } 
        		
        		
        		if(dados.size()>0)
        		{
        			//atualiza a tabela com a data da última atualização
            		cv.put("data_ultima_atualizacao", Util.getStringDataHora(Util.getDataAtual()));
            		database.update("atualizacoes", cv, "nome_tabela = ?", new String[]{"acesso"});         			
        		}        		
        		
        		// The logout below runs after this mark but before endTransaction, so an exception
        		// while logging out still commits the new rows, and retorno is already true by
        		// then.
        		database.setTransactionSuccessful();
        		retorno = true;
        		
        		//se o usuario logado foi excluido, desloga e chama a tela de login novamente
        		if(sair) 
        		{
        			session.logout();
        			Intent i = new Intent(context, LoginActivity.class);
        			context.startActivity(i);        			
        		}
		         
        	 } catch (Exception e) 
		     {  
        		 Util.LogsErros(getClass(), e);
        		 e.printStackTrace();  
		     }
        	 finally 
		     {
        		 database.endTransaction();
        		 values.clear(); // limpa o objeto para liberar memoria
        		 cv.clear();
		     }
		     return retorno;
    	
    }


    /**
     * Deletes by codigo converted to text with String.valueOf.
     */
    private void Excluir(Usuario dado) {
        String param = String.valueOf(dado.getCodigo());
        database.delete("acesso", "codigo = ?",
        new String[] { param });
        }
    
    public void ExcluirTodos(){
    	
    	database.delete("acesso",null,null);
    }

    /**
     * Returns every account ordered by nome, or an empty list if the query fails.
     */
    public List<UsuarioBean> ConsultarUsuario() 
    {
        List<UsuarioBean> dados = new ArrayList<UsuarioBean>();       
        Cursor cursor = null;

        try {
    	cursor = database.query("acesso",colunas, null, null, null, null,"nome");
        
    	cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	UsuarioBean contato = cursorToContato(cursor);
            dados.add(contato);
            cursor.moveToNext();
        }
        } catch (Exception e) 
    	{
    		e.printStackTrace();
    		Util.LogsErros(getClass(), e);
    	}
    	finally
    	{
    		if (cursor != null)
    		{
	        cursor.close();
	    }
    	}
        return dados;
            
   }
    
    /**
     * Returns the last row with this codigo, or a new empty bean when none match or the query
     * fails.
     */
    public UsuarioBean getUsuario(String cod) 
    {    	
    	UsuarioBean result = new UsuarioBean();
        Cursor cursor = null;
        
        try 
        {
    		cursor = database.query("acesso",this.colunas, "codigo = ?", new String[]{cod}, null, null, null);
    		cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
            	UsuarioBean contato = cursorToContato(cursor);
            	 
            	result = contato;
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
       
        return result;
  }

    /**
     * Unlike the other reads there is no try block: a query exception propagates to the caller.
     */
    public List<UsuarioBean> ConsultarUsuario(String usuario) {
        List<UsuarioBean> dados = new ArrayList<UsuarioBean>();
        Cursor cursor = database.query("acesso",colunas, "codigo = ?", new String[]{usuario}, null, null,null);
        
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	UsuarioBean contato = cursorToContato(cursor);
            dados.add(contato);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return dados;
   }
    

    private UsuarioBean cursorToContato(Cursor cursor) {
    	
    	UsuarioBean contato = new UsuarioBean();
    	contato.setCodigo(cursor.getString(0));
        contato.setNome(cursor.getString(1));
        contato.setSenha(cursor.getString(2));
        contato.tipo = cursor.getString(3);
         return contato;
        }
    
    
    /**
     * Returns the same constant whether or not a stamp row for acesso exists, and also after an
     * exception; the query only decides which of two identical assignments runs, and the stored
     * column value is never read.
     */
    public String getDataUltimaAtualizacao(){
    	Cursor cursor = null;
   	 	
   	 	String ultimaAtualizacao = "01/01/0001 00:00:01"; //data inicial, faz retornar todos os registros
   	 	
   	 	try {
   		 
   		 String val[]  = new String[1];
   		 
   		 
   		 
   		val[0] = "acesso";
   		 
   		cursor = database.rawQuery("SELECT data_ultima_atualizacao FROM  atualizacoes WHERE nome_tabela = ? ", val);
   		cursor.moveToFirst();
   		 if (!cursor.isAfterLast()) 
   		 {   		 	
   			 	ultimaAtualizacao = "01/01/0001 00:00:01"; //sempre usa a data inicial
   		 }
   		 
   		} catch (Exception e) 
		     {
   		 		e.printStackTrace();
		        Util.LogsErros(getClass(), e);   
   		 		
   		 	} finally {
   		 		if (cursor != null) {
   		 			cursor.close();
   		 			}
   		 		}
   		
   		return ultimaAtualizacao;
   	}
    
    
    }
