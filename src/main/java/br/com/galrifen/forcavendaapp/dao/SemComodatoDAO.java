/*
 * Keeps the list of client ids stored in cliente_sem_compra_comodato and answers whether a given
 * client is on it. InserirTodos replaces the whole list, and Inserir adds one id at a time.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.stubs.SemComodato;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.List;

public class SemComodatoDAO {
	private BaseDAO dbHelper;
	private Context context;
	private SQLiteDatabase database;

	public SemComodatoDAO(Context context) {
		this.context = context;
		this.database = BaseDAO.getInstance(this.context);
	}

	public SemComodatoDAO(SQLiteDatabase database) {
		this.database = database;
	}

	public void ExluirTodos() {
		try {
			database.delete("cliente_sem_compra_comodato", null, null);
		} catch(Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		}
	}

	/**
	 * Empties the table before inserting, so the new list fully replaces the stored ids. A null
	 * list fails only after that delete, which leaves the table empty and returns false.
	 * SQLiteDatabase.insert signals a failed row by returning -1 rather than throwing, so true
	 * means the loop finished without an exception.
	 */
	public boolean InserirTodos(List<SemComodato> list) {
		boolean result = false;
		ContentValues values = new ContentValues();
		try {
			ExluirTodos();
			for(Integer i = 0; i < list.size(); i++) {
				SemComodato s = list.get(i);
				values.put("idcliente", s.idcliente);
				database.insert("cliente_sem_compra_comodato", null, values);
			}
			result = true;
		} catch(Exception e) {
			Util.LogsErros(getClass(), e);
			e.printStackTrace();
		} finally {
			values.clear();
		}
		return result;
	}
	
	/**
	 * Appends one id without clearing the table first.
	 */
	public boolean Inserir(SemComodato s) {
		boolean result = false;
		ContentValues values = new ContentValues();
		try {
			values.put("idcliente", s.idcliente);
			database.insert("cliente_sem_compra_comodato", null, values);
			result = true;
		} catch(Exception e) {
			Util.LogsErros(getClass(), e);
			e.printStackTrace();
		} finally {
			values.clear();
		}
		return result;
	}

	/**
	 * COUNT(*) always returns one row, so reading column 0 works even for an unknown client. A
	 * client with two rows gives 2 > 0 and so true; a client with none gives false.
	 */
	public boolean EstaSemCompraComodato(Integer idCliente) {
		Cursor cursor = null;
		boolean result = false;
		String sql = "SELECT COUNT(*) FROM cliente_sem_compra_comodato WHERE idCliente = " + idCliente;
		try {
			cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			Integer qtde = cursor.getInt(0);
			if(qtde > 0)
				result = true;
		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		} finally {
			if(cursor != null) 
				cursor.close();
		}
		return result;
	}
}
