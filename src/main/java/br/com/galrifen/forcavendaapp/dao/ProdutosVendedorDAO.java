/*
 * Maintains the produtos_vendedor table, which pairs seller ids with product ids. InserirTodos
 * replaces the whole table with a new list: it clears the table, calls Inserir for each entry,
 * then stamps the matching row of the atualizacoes table with the current date and time. The
 * ExcluirAll overloads delete either one seller's rows or every row.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.ProdutosVendedor;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.List;

public class ProdutosVendedorDAO {

	private BaseDAO dbHelper;
	private SQLiteDatabase database;


	private String[] colunas = { "id_vendedor",
		           	 	"id_produto",
						 };
	
	public ProdutosVendedorDAO(Context context) {
		this.database = BaseDAO.getInstance(context);
	}

 	/**
 	 * Returns the new row id from insert. The result is -1 when insert reports a failure, and it
 	 * stays 0 when an exception is thrown.
 	 */
 	public long Inserir(ProdutosVendedor pProdutoVendedor) {

 		ContentValues values = new ContentValues();

 		long id = 0;

 		try {

	 		values.put("id_vendedor", pProdutoVendedor.getIdVendedor());
	 		values.put("id_produto", pProdutoVendedor.getIdProduto());
	
	
			id = database.insert("produtos_vendedor", null, values);

		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		} finally {
			values.clear();
		}
 		
		return id;
	}


	public boolean InserirTodos(List<ProdutosVendedor> pListaProdutosVendedor){
	        
	 	ContentValues values = new ContentValues();

 		try {

  			// Clearing first makes this a full replacement rather than a merge, and it happens
  			// even for an empty list. If a later step throws, including on a null list, the table
  			// is left empty or partly filled and false is returned.
  			ExcluirAll();

	 		for (int i=0; i<pListaProdutosVendedor.size(); i++)
 				Inserir(pListaProdutosVendedor.get(i));


	 		//-- atualizar data atualização
			if (pListaProdutosVendedor.size() > 0  ) {
	            // Runs only when at least one entry was given, so an empty list empties the table
	            // but keeps the previous update date.
	            values.put("data_ultima_atualizacao", Util.getStringDataHora(Util.getDataAtual()));
	            database.update( "atualizacoes",  values, "nome_tabela = ?", new String[] { "produtos_vendedor" } );
	        }


		} catch (Exception e) {
			Util.LogsErros(getClass(), e);
			return false;
		} finally {
			values.clear();
		}

		return true;
	}


	private void Excluir(ProdutosVendedor pProdutoVendedor) {

		database.delete("produtos_vendedor", "id_vendedor = ? and id_produto=?", new String[] { String.valueOf(pProdutoVendedor.getIdVendedor()) , String.valueOf(pProdutoVendedor.getIdProduto()) } );

	}

	/**
	 * Deletes only the rows of the given seller, whose id is bound as text. Rows of other sellers
	 * stay.
	 */
	public void ExcluirAll(Integer pIdVendedor) {

		database.delete("produtos_vendedor", "id_vendedor = ?", new String[] { String.valueOf(pIdVendedor) } );

	}

	public void ExcluirAll() {

		database.delete("produtos_vendedor", null, null );

	}



}
