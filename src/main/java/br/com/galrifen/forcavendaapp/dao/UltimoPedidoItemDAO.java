/*
 * Persists and reads the items of the orders kept in orcamentorel, stored in Item_orcamentorel and
 * keyed by codigo_orcamento. It has no Context constructor and works on a handle given by its
 * caller, such as UltimoPedidoDAO. Reads build their SQL in the static Util.SQLStr, map rows by
 * position in cursorToBean and add to each item a product description from ProductDAO.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.UltimoPedidoItemBean;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class UltimoPedidoItemDAO {

    private BaseDAO dbHelper;
    private SQLiteDatabase database;  

    // Database fields
    private String[] colunas = { "codigo_chave", "codigo_orcamento", " cod_produto","quantidade"," p_unitario"," sub_Total","vlracresitem","vlrdescitem","desc_perc","desc_valor", " total"};
    

    public UltimoPedidoItemDAO(SQLiteDatabase db) {
       
    	 database = db;
        }
    
    /**
     * Amounts go in as their toString text; a null amount throws, is logged, and the method
     * returns 0. Otherwise the result is the insert row id, or -1 when SQLite refuses the row.
     * Keys such as P_Unitario differ in case from the select list, which SQLite accepts because
     * identifiers are case-insensitive.
     */
    public long Inserir(UltimoPedidoItemBean obj) {
        ContentValues values = new ContentValues();
        long result =0;
        try {  
                 
        	values.put("codigo_chave", 		obj.getCodigo_chave());
        	values.put("codigo_orcamento", 	obj.getCodigo_orcamento());
        	values.put("cod_produto",  		obj.getCod_produto());
        	values.put("quantidade",   		obj.getQuantidade().toString());
        	values.put("P_Unitario",   		obj.getP_unitario().toString());
        	values.put("sub_total",    		obj.getSub_total().toString());
        	values.put("Total",       		obj.getTotal().toString());
        	values.put("vlracresitem", 		obj.getVlracresitem().toString());
        	values.put("vlrdescitem",  		obj.getVlrdescitem().toString());
        	values.put("desc_perc", 	    obj.getDesc_perc().toString());
        	values.put("desc_valor", 		obj.getDesc_valor().toString());
        	result = database.insert("Item_orcamentorel", null, values);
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
     * Returns the items of one order sorted by codigo_chave, or an empty list when none exist or
     * the query fails.
     */
    public List<UltimoPedidoItemBean> ConsultarPedidoEspecifico(String codigo_orcamento)
    {    	
    	List<UltimoPedidoItemBean> result = new ArrayList<UltimoPedidoItemBean>();
        Cursor c  = null;  
        
        // The select list order fixes indexes 0 to 10 in cursorToBean. The static field is shared
        // with other DAOs, so it is read right after assignment.
        Util.SQLStr = "select codigo_chave, codigo_orcamento, "
        		+ " cod_produto,"
        		+ "	quantidade, "
        		+ " p_unitario, "
        		+ " sub_Total,vlracresitem,vlrdescitem,desc_perc,desc_valor, total"
        		+ " from Item_orcamentorel where "
        		+ " codigo_orcamento = ?"
        		+ " ORDER by codigo_chave";
        try
        {
        	c = database.rawQuery(Util.SQLStr, new String[] { codigo_orcamento });
        	c.moveToFirst();
        	while (!c.isAfterLast()) 
            {
        		UltimoPedidoItemBean pedido = cursorToBean(c);
        		result.add(pedido);
            	c.moveToNext();
            }
        }catch(Exception e)
        {
        	e.printStackTrace();
        	Util.LogsErros(getClass(), e);
        	
        }finally
        {
        	if (c != null) 
	    {
	      c.close();
	    }
        }        
        return result;
    }
    
    
    /**
     * Builds a fresh ProductDAO per row and runs one description lookup per item, so an order with
     * n items issues n extra queries on the same handle.
     */
    private UltimoPedidoItemBean cursorToBean(Cursor cursor) 
    {    	
    	UltimoPedidoItemBean pedidoItem = new UltimoPedidoItemBean();
    	pedidoItem.setCodigo_chave(cursor.getLong(0));
    	pedidoItem.setCodigo_orcamento(cursor.getLong(1));
    	pedidoItem.setCod_produto(cursor.getLong(2));
    	pedidoItem.setQuantidade(cursor.getDouble(3));
    	pedidoItem.setP_unitario(cursor.getDouble(4));
    	pedidoItem.setSub_total(cursor.getDouble(5));
    	pedidoItem.setVlracresitem(cursor.getDouble(6));
    	pedidoItem.setVlrdescitem(cursor.getDouble(7));
    	pedidoItem.setDesc_perc(cursor.getDouble(8));
    	pedidoItem.setDesc_valor(cursor.getDouble(9));
    	pedidoItem.setTotal(cursor.getDouble(10));        
         
    	ProductDAO produtoDAO  = 
         			new ProductDAO(database);
         
        // The product code is passed as its decimal text; code 42 becomes "42".
        String descricao = produtoDAO.getDescricao(String.valueOf(pedidoItem.getCod_produto()));
        pedidoItem.setDescricaoProduto(descricao);
    	
         return pedidoItem;
    }
    
    
    
	/**
	 * Deletes all items of one order; the order row in orcamentorel is left as is.
	 */
	public void excluirItens(String codigo_orcamento){
		
		database.delete("Item_orcamentorel", "codigo_orcamento = ?",
                new String[] { codigo_orcamento});
    } 
	
}
