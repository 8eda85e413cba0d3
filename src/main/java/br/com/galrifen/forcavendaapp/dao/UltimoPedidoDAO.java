/*
 * Stores and reads a client's latest orders in the orcamentorel table, with their items fetched
 * through UltimoPedidoItemDAO on the same database handle. Inserir flattens a bean, writing
 * numbers as text and the date as epoch milliseconds; cursorToContato reads them back by column
 * position. getUltimoPedido scans a client's rows in codigo order and keeps the last one, loading
 * items for every row it maps. obterTodos writes its SQL into the static Util.SQLStr, which
 * UltimoPedidoItemDAO also overwrites.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.UltimoPedidoBean;
import br.com.galrifen.forcavendaapp.util.Util;

import java.sql.Date;

public class UltimoPedidoDAO {

    private BaseDAO dbHelper;
    private SQLiteDatabase database;  
    /**
     * Set only by the Context constructor; the SQLiteDatabase constructor leaves it null.
     */
    private Context context;

    // Database fields
    private String[] colunas = { "codigo", "cod_vendedor","cpf_cnpj_cliente","data","sub_total","desc_perc","desc_valor", "total", "baixa", "cli_caixa","forma_pagto","cond_pagto","obs1","obs2","tipovenda"};
    

    public UltimoPedidoDAO(Context context) {
    	this.context = context;
        database = BaseDAO.getInstance(context);    	 
        }
    
    /**
     * Wraps a handle supplied by the caller instead of asking BaseDAO for one.
     */
    public UltimoPedidoDAO(SQLiteDatabase db) {
        database = db;    	 
        }
    
    /**
     * Every getter is dereferenced with toString, so any null field throws; the exception is
     * logged and the row is not inserted, with no signal to the caller.
     */
    public void Inserir(UltimoPedidoBean dado) 
    {
        ContentValues values = new ContentValues();
        
        try {  
                  
        	values.put("codigo", dado.getCodigo().toString());
        	values.put("cod_vendedor", dado.getCod_vendedor().toString());
        	values.put("cpf_cnpj_cliente", dado.getCpf_cnpj_cliente().toString());
        	// Stored as milliseconds since the epoch; cursorToContato reads it back with getLong.
        	values.put("data", dado.getData().getTime());
        	values.put("baixa", dado.getBaixa().toString());
        	values.put("forma_pagto", dado.getForma_pagto().toString());
        	values.put("cond_pagto", dado.getCond_pagto().toString());
        	values.put("sub_total", dado.getSub_total().toString());
        	values.put("desc_perc", dado.getDesc_perc().toString()); 
        	values.put("desc_valor", dado.getDesc_valor().toString()); 
        	values.put("total", dado.getTotal().toString());
        	values.put("obs1", dado.getObs1().toString());
        	values.put("obs2", dado.getObs2().toString());
        	values.put("tipovenda", dado.getTipovenda().toString()); 
        	
        	database.insert("orcamentorel", null, values);
        } catch (Exception e) {
        	e.printStackTrace();
        	Util.LogsErros(getClass(), e);
        } finally 
        {
        	values.clear();
        }    	 
        }
    
    /**
     * A null codigo returns before touching the database. Items in Item_orcamentorel are not
     * removed here; UltimoPedidoItemDAO.excluirItens deletes those.
     */
    public void Excluir(UltimoPedidoBean pedido) {
    	String CodigoOrcamento = pedido.getCodigo();
    	
    	// sem codigo nao ha registro a excluir
    	if (CodigoOrcamento == null) {
    		return;
    	}
    	    	 
    	database.delete("orcamentorel", "codigo = ?", new String[] { CodigoOrcamento });
        }
    
    public void ExcluirTodos(){
    	
    	// A null where clause deletes every row in orcamentorel.
    	database.delete("orcamentorel",null,null);
    }
    	 
    	    	
    /**
     * Returns the last row in codigo order for the given document number, or a new empty bean when
     * none match or the query fails. Each matching row is fully mapped, items included, before the
     * next one replaces it.
     */
    public UltimoPedidoBean getUltimoPedido(String cpf_cnpj) 
    {
    	UltimoPedidoBean result= new UltimoPedidoBean();
        Cursor c = null;
        
        try 
        {        	
    		c = database.query("orcamentorel",this.colunas, "cpf_cnpj_cliente = ?", new String[]{cpf_cnpj}, null, null,"codigo");
    		c.moveToFirst();
            while (!c.isAfterLast()) {
            	UltimoPedidoBean contato = cursorToContato(c);
            	 
            	result = contato;
            	c.moveToNext();
            }

        } catch (Exception e) 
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
 * Returns an open cursor over the single max(codigo) row of orcamento; the caller must close it.
 */
public Cursor obterTodos()
{
	Util.SQLStr = "select max(codigo) as codigo from orcamento";
	
	Cursor result = database.rawQuery(Util.SQLStr, null);
	return result;
}

    /**
     * Rebuilds the date from stored milliseconds, leaves tipovenda at index 14 unread, then loads
     * the order's items with a nested query on the same handle, so mapping n rows runs n extra
     * queries.
     */
    private UltimoPedidoBean cursorToContato(Cursor cursor) {
    	
    	UltimoPedidoBean pedido = new UltimoPedidoBean();
    	pedido.setCodigo(cursor.getString(0));  
    	pedido.setCod_vendedor(cursor.getString(1));
    	pedido.setCpf_cnpj_cliente(cursor.getString(2));
    	pedido.setData(new Date(cursor.getLong(3)));
    	pedido.setSub_total(cursor.getDouble(4));
    	pedido.setDesc_perc(cursor.getDouble(5));
    	pedido.setObs1(cursor.getString(12));
    	pedido.setObs2(cursor.getString(13));
    	pedido.setDesc_valor(cursor.getDouble(6));
    	pedido.setTotal(cursor.getDouble(7));            
        pedido.setBaixa(cursor.getString(8));
        pedido.setForma_pagto(cursor.getString(9));
        pedido.setCond_pagto(cursor.getString(10));       
         
        UltimoPedidoItemDAO pedidosItensDAO = 
       			new UltimoPedidoItemDAO(database);
       
        pedido.setPedidosItens(pedidosItensDAO.ConsultarPedidoEspecifico(pedido.getCodigo()));
         
         return pedido;
        }
}
