/*
 * Stores and edits the items of a visit route in the roteirovisita_item SQLite table, one row per
 * client per visit, keyed by id. Both insert methods delete any row with the same id first, so
 * they act as a replace. The single-column updates and reads match on id, while clienteAgendado
 * and alterarStatusTodos match on codvisita. Each query or write method except Exluir catches
 * exceptions, logs them through Util.LogsErros and returns a neutral value such as null or false
 * instead of throwing.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.RoteiroVisitaItemBean;
import br.com.galrifen.forcavendaapp.stubs.RoteiroItem;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.List;

public class RoteiroVisitaItemDAO {

	private SQLiteDatabase database;
	private Context context;

	public RoteiroVisitaItemDAO(Context context) {
		this.context = context;
		this.database = BaseDAO.getInstance(this.context);
	}
	
	/**
	 * Uses a database handle the caller already holds and leaves context null.
	 */
	public RoteiroVisitaItemDAO(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * One ContentValues is reused for all items, and every key is overwritten on each pass, so
	 * each insert carries only the current item's seven columns. A null id throws at toString; the
	 * exception is caught and stops the loop, and items already written stay in the table.
	 */
	public void InserirTodos(List<RoteiroItem> list) {
		ContentValues values = new ContentValues();
		try {
			for(RoteiroItem l : list) {
				values.put("id", l.id);
				values.put("codvisita", l.codVisita);
				values.put("obsempresa", l.obsEmpresa);
				values.put("status_item", l.statusItem);
				values.put("obsvendedor", l.obsVendedor);
				values.put("cnpjcliente", l.cnpjCliente);
				values.put("localvendedor", l.localVendedor);
				// Deleting the old row first means inserting the same id twice leaves a single
				// row.
				Exluir(l.id.toString());
				database.insert("roteirovisita_item", null, values);
			}
		} catch(Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		} finally {
			values.clear();
		}
	}
	
	/**
	 * Unlike InserirTodos, this also writes razaosocial and nomefantasia. With a null id the
	 * delete is skipped and the insert still runs.
	 */
	public void Inserir(RoteiroVisitaItemBean entity) {
		ContentValues values = new ContentValues();
		try {
			values.put("id",entity.getId());
			values.put("codvisita",entity.getCodVisita());
			values.put("cnpjcliente", entity.getCnpjcliente());
			values.put("razaosocial", entity.getRazaosocial());
			values.put("nomefantasia", entity.getNomefantasia());			
			values.put("obsempresa", entity.getObsempresa());
			values.put("status_item", entity.getStatusItem());
			values.put("obsvendedor", entity.getObsvendedor());
			values.put("localvendedor", entity.getLocalvendedor());
			
			if(entity.getId() != null)
				Exluir(entity.getId().toString());
			
			database.insert("roteirovisita_item", null, values);
		} catch(Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		} finally {
			values.clear();
		}
	}
	
	public void alterarObservacao(String obsVendedor, Integer id) {
		ContentValues values = new ContentValues();
		try {
			values.put("obsvendedor", obsVendedor);
			database.update("roteirovisita_item", values, "id = " +id, null);
		} catch(Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		} finally {
			values.clear();
		}
	}
	
	/**
	 * true writes status OK, and false writes RM and blanks localvendedor. A null okVisitado fails
	 * on unboxing, is logged, and nothing is updated.
	 */
	public void alterarStatus(Boolean okVisitado, Integer id) {
		ContentValues values = new ContentValues();
		try {
			if(okVisitado) {			
				values.put("status_item", "OK");
			} else {
				values.put("status_item", "RM");
				values.put("localvendedor", "");
			}
			
			database.update("roteirovisita_item", values, "id = " +id, null);
		} catch(Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		} finally {
			values.clear();
		}
	}
	
	public void inserirLocal(String local, Integer id) {
		ContentValues values = new ContentValues();
		try {
			values.put("localvendedor", local);
			database.update("roteirovisita_item", values, "id = " +id, null);
		} catch(Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		} finally {
			values.clear();
		}
	}
	
	/**
	 * When no row has that id, getString on the empty cursor throws, so the caller gets null
	 * rather than an empty string.
	 */
	public String getLocal(Integer id) {
		Cursor cursor = null;
		String resultado = "";
		try {
			String sql = "SELECT localvendedor FROM roteirovisita_item WHERE id = " + id;
			cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			resultado = cursor.getString(0);			
			return resultado;
		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Same lookup as getLocal but for obsvendedor, returning null for a missing id or on error.
	 */
	public String getObsVendedor(Integer id) {
		Cursor cursor = null;
		String resultado = "";
		try {
			String sql = "SELECT obsvendedor FROM roteirovisita_item WHERE id = " + id;
			cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			resultado = cursor.getString(0);
			return resultado;
		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	
	/**
	 * Has no catch, so a failure reaches the caller; both insert methods call it inside their own
	 * try blocks.
	 */
	public void Exluir(String id) {
		database.delete("roteirovisita_item", "id = ?", new String[]{id});
	}
	
	/**
	 * Binds codvisita and the CNPJ as arguments and reports whether any row matches. A null
	 * codVisita throws at toString and yields false.
	 */
	public boolean clienteAgendado(Integer codVisita, String cnpj) {
		Cursor cursor = null;
		boolean resultado = false;
		try {
			String sql = "SELECT id FROM roteirovisita_item WHERE codvisita = ? AND cnpjcliente = ?";
			String[] args = new String[] { codVisita.toString(), cnpj };
			cursor = database.rawQuery(sql, args);
			cursor.moveToFirst();
			resultado = cursor.getCount() > 0;
			return resultado;
		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return resultado;
	}
	
	/**
	 * Sets one status on every item of a visit in a single update, for example all rows with
	 * codvisita 7.
	 */
	public void alterarStatusTodos(String status, Integer codVisita) {
		ContentValues values = new ContentValues();
		try {
			values.put("status_item", status);			
			database.update("roteirovisita_item", values, "codvisita = ?", new String[]{codVisita.toString()});
		} catch(Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		} finally {
			values.clear();
		}
	}
}
