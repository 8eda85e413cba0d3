/*
 * Persists and reads order line items in the item_orcamento table, linked to their order through
 * codigo_orcamento. Inserir checks the product and order codes, passes numeric fields through
 * Util.getDoubleString and inserts one row. ConsultarPedidoEspecifico loads all items of one order
 * sorted by descricao_completa, mapping each row through cursorToContato by column position. Items
 * are deleted either all at once per order or one at a time by codigo_chave.
 * qtdItensPedidosGravado totals one product's quantity over the orders not yet sent.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.PedidoItemBean;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PedidoItemDAO {
	// Database fields
	private SQLiteDatabase database;
	private BaseDAO dbHelper;
	private Context context;

	private String[] colunas = { "codigo_orcamento", " cod_produto", " quantidade", 
								 " p_unitario", " sub_Total", " desc_perc", 
			                     " Desc_Valor", " total", " complemento_descricao", 
			                     " vlrdescitem", " vlracresitem", " cancelado", " percacresitem", 
			                     " percdescitem", " vlrdesctotal", " vlracrestotal", "descricao_completa", "tab_preco" };

	public PedidoItemDAO(Context context) {
		this.context = context;
		this.database = BaseDAO.getInstance(context);
	}
	
	/**
	 * Uses the given handle instead of the shared one from BaseDAO; context stays null with this
	 * constructor.
	 */
	public PedidoItemDAO(SQLiteDatabase database) {

		this.database = database;

	}

	public long Inserir(PedidoItemBean pedidoItemBean) {

		// Stays 0 when validation fails or any exception is caught; otherwise it holds what
		// database.insert returns, the new rowid or -1 when SQLite refuses the row.
		long result = 0;
		ContentValues values = new ContentValues();

		try{

		    // Both required-code checks throw into the catch below, so the caller gets 0 and no
		    // row is inserted.
		    if (pedidoItemBean.getIdProduct() == null){
                throw new RuntimeException("Código do produto obrigatório");
		    }
            if (pedidoItemBean.getCodigo_orcamento() == null){
                throw new RuntimeException("Código do orcamento obrigatório");
            }

            // The total is converted to text first, so a null total throws NullPointerException
            // and also ends with 0.
            values.put("Total", Util.getDoubleString(pedidoItemBean.getTotal().toString()));
            values.put("cancelado", pedidoItemBean.getCancelado());
            values.put("tab_preco", pedidoItemBean.getTabelaPreco());
			values.put("Desc_perc", Util.getDoubleString(pedidoItemBean.getDesc_perc()));
			values.put("quantidade", Util.getDoubleString(pedidoItemBean.getQuantidade()));
			values.put("Desc_Valor", Util.getDoubleString(pedidoItemBean.getDesc_Valor()));
			values.put("P_Unitario", Util.getDoubleString(pedidoItemBean.getUnitPrice()));
			values.put("cod_produto", pedidoItemBean.getIdProduct());
			// Item discount and surcharge values come from the ...Correcao getters, while the
			// totals and percentages use the plain getters.
			values.put("vlrdescitem", Util.getDoubleString(pedidoItemBean.getVlrdescitemCorrecao()));
            values.put("percdescitem", Util.getDoubleString(pedidoItemBean.getPercdescitem()));
            values.put("vlrdesctotal", Util.getDoubleString(pedidoItemBean.getVlrdesctotal()));

            values.put("vlracresitem", Util.getDoubleString(pedidoItemBean.getVlracresitemCorrecao()));
            values.put("vlracrestotal", Util.getDoubleString(pedidoItemBean.getVlracrestotal()));
            values.put("percacresitem", Util.getDoubleString(pedidoItemBean.getPercacresitem()));
            
			
			values.put("codigo_orcamento", pedidoItemBean.getCodigo_orcamento());
			values.put("descricao_completa", pedidoItemBean.getDescricao_completa());
            values.put("complemento_descricao", pedidoItemBean.getComplemento_descricao());

			//Insere o item do orcamento
			result = database.insert("item_orcamento", null, values);

		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			values.clear();
		}
		return result;
	}

	public List<PedidoItemBean> ConsultarPedidoEspecifico(String codigo_orcamento) {

		List<PedidoItemBean> listaPedidoItem = new ArrayList<PedidoItemBean>();

		Cursor cursor = null;

		try {
			// The query text is stored in the static Util.SQLStr before it runs; this select order
			// fixes the indexes cursorToContato reads, with codigo_chave at 17 and tab_preco at
			// 18.
			Util.SQLStr = "select codigo_orcamento,  cod_produto,  quantidade,  p_unitario,  sub_Total,  desc_perc,Desc_Valor,  "
					+ "total,  complemento_descricao,  vlrdescitem,vlracresitem,  cancelado,  percacresitem,  percdescitem,vlrdesctotal,  "
					+ "vlracrestotal, descricao_completa ,codigo_chave, tab_preco from item_orcamento where  codigo_orcamento = ? ORDER by descricao_completa ";

			cursor = database.rawQuery(Util.SQLStr, new String[]{codigo_orcamento});

			// An order with no items leaves the cursor after the last row, so an empty list is
			// returned.
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				PedidoItemBean pedidoItemBean = cursorToContato(cursor);

				listaPedidoItem.add(pedidoItemBean);

				cursor.moveToNext();

			}

		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		} finally {

			if (cursor != null)
				cursor.close();
		}

		return listaPedidoItem;
	}

	/**
	 * Index 3 (p_unitario) goes into setSalePrice, while Inserir fills P_Unitario from
	 * getUnitPrice.
	 */
	private PedidoItemBean cursorToContato(Cursor cursor) {
		PedidoItemBean pedidoItem = new PedidoItemBean();
		pedidoItem.setCodigo_orcamento(cursor.getString(0));
		pedidoItem.setCod_produto(cursor.getString(1));
		pedidoItem.setQuantidade(cursor.getString(2));
		pedidoItem.setSalePrice(cursor.getString(3));
		pedidoItem.setDesc_perc(cursor.getString(5));
		pedidoItem.setDesc_Valor(cursor.getString(6));
		pedidoItem.setTotal(cursor.getString(7));
		pedidoItem.setComplemento_descricao(cursor.getString(8));
		pedidoItem.setVlrdescitem(cursor.getString(9));
		pedidoItem.setVlracresitem(cursor.getString(10));
		pedidoItem.setCancelado(cursor.getString(11));
		pedidoItem.setPercacresitem(cursor.getString(12));
		pedidoItem.setPercdescitem(cursor.getString(13));
		pedidoItem.setVlrdesctotal(cursor.getString(14));
	    pedidoItem.setVlracrestotal(cursor.getString(15));
		pedidoItem.setDescricao_completa(cursor.getString(16));
		pedidoItem.setCodigo_chave(cursor.getString(17));
		pedidoItem.setTabelaPreco(cursor.getString(18));
		return pedidoItem;

	}

	public void excluirItens(String orcamento) {
		// SQLite table names ignore case, so Item_orcamento is the same table that Inserir writes;
		// errors here are not caught and reach the caller.
		database.delete("Item_orcamento", "codigo_orcamento = ?", new String[]{orcamento});
	}

	public boolean excluirItem(String ItemID) {
		boolean sucesso = false;
		try {
			// True only when at least one row with that codigo_chave was deleted; an unknown key
			// or a caught exception gives false.
			sucesso = (database.delete("Item_orcamento", "codigo_chave = ?", new String[]{ItemID})) > 0;
		} catch (Exception ex) {
			Util.LogsErros(getClass(), ex);
		}
		return sucesso;
	}

	/**
	 * Consulta o valor das quantidades dos itens de orcamentos pedidos já gravados no sistema
	 * e ainda não enviados para o servidor.
	 */
	public Double qtdItensPedidosGravado(String cod_produto){
		Double result = 0.0;
		Cursor cursor = null;
		try{

			String args[] = { cod_produto };
			// Sums quantidade for the product over items whose order row in orcamento has
			// codpedido_enviado equal to 0, joined through codigo_orcamento = orcamento.codigo.
			cursor = database.rawQuery("select " +
					"SUM(quantidade) AS quantidade " +
					"from Item_orcamento " +
					"where cod_produto == ? and " +
					"codigo_orcamento in" +
					"(select codigo from orcamento where codpedido_enviado == 0)", args);

			cursor.moveToFirst();

			// An aggregate query always yields one row, so moveToFirst succeeds even when no item
			// matches, in which case SUM is NULL; a caught error leaves the 0.0 default.
			result = cursor.getDouble(0);

		}catch (Exception ex){
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}
}
