/*
 * Keeps help-screen state in the ajuda table, read as one row: a version number and, per section
 * column, a semicolon-separated list of help ids already seen. Lookups wrap a column in ';' on
 * both sides and search with LIKE for ';id;', so an id matches only as a whole entry; for example,
 * id 1 does not match inside ";12". foiVistoAgora appends an id, NaoFoiVisto and
 * ExisteAlgumNãoVisualizado test for ids, and totalVisto counts entries over all seven columns.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.util.Util;

public class AjudaDAO {

	private SQLiteDatabase database;
	private Context context;
	private BaseDAO dbHelper;
	/**
	 * Shared by the query methods; each one closes it in its finally block through fecharCursor.
	 */
	private Cursor cursor = null;

	private String [] colunas = {"versao ", "cli","pro","ped","rot","sin","con","out"};

	public AjudaDAO(Context ctx) {
		context = ctx;
		database = BaseDAO.getInstance(context);
	}

	private void fecharCursor(){
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	public void insertVersao(){
		try {
			ContentValues values = new ContentValues();
			// Seeds the version row with 0, which setVersao later finds by matching the old value.
			values.put("versao", 0);
			database.insert("ajuda", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		}
	}

	public int getVersao(){
		try {
			String sql = "SELECT versao FROM ajuda";
			cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			// On an empty table getInt throws, and the caller gets -1 from the catch.
			return cursor.getInt(0);
		} catch (Exception e) {
			return -1;
		} finally {
			fecharCursor();
		}
	}

	public void setVersao(int nova, int oldValue){
		try {
			ContentValues values = new ContentValues();
			values.put("versao", nova);
			// Only rows whose version equals oldValue change, so a wrong oldValue leaves the table
			// as it is.
			database.update("ajuda", values, "versao == ?", new String[]{String.valueOf(oldValue)});
		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		}

	}
	//Verifica se algum dos ids ainda nao foi visualizado na coluna informada.
	public boolean ExisteAlgumNãoVisualizado(int[] ids,String coluna){
		try {
			// Returns true at the first id missing from the column, and false when every id is
			// found or the array is empty.
			for (int id : ids) {
				String Sql ="SELECT COUNT(*) FROM ajuda WHERE ';'||"+coluna+ "||';' LIKE ?";
				cursor = database.rawQuery(Sql, new String[]{"%;" + id + ";%"});
				cursor.moveToFirst();
				int quantidade = cursor.getInt(0);
				cursor.close();
				if(quantidade == 0){
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
			return false;
		} finally {
			fecharCursor();
		}
	}



	public boolean NaoFoiVisto(int id, String coluna){
		try {
			String Sql ="SELECT COUNT(*) FROM ajuda WHERE ';'||"+coluna.toLowerCase()+ "||';' LIKE ?";
			cursor = database.rawQuery(Sql, new String[]{"%;" + id + ";%"});
			cursor.moveToFirst();
			// A count of 0 means unseen; on a failure the method returns false, the same as for a
			// seen id.
			return cursor.getInt(0) == 0;
		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
			return false;
		} finally {
			fecharCursor();
		}
	}

	//Método utilizado para vincular novas ajudas ao banco.
	public boolean foiVistoAgora(int id, String coluna){
		try {
			String Sql ="SELECT COUNT(*) FROM ajuda WHERE ';'||"+coluna.toLowerCase()+ "||';' LIKE ?";
			cursor = database.rawQuery(Sql, new String[]{"%;" + id + ";%"});
			cursor.moveToFirst();
			int quantidade = cursor.getInt(0);
			cursor.close();
			// Only an absent id is appended, as ";id" after the column's current text, and written
			// to every row with no where clause; true is returned only then, and false when the id
			// was already there or a step failed.
			if(quantidade == 0){
				Sql = "SELECT "+coluna.toLowerCase()+ " FROM ajuda";
				cursor = database.rawQuery(Sql, null);
				cursor.moveToFirst();
				String s = cursor.getString(0);
				ContentValues values = new ContentValues();
				values.put(coluna.toLowerCase(), s+";"+id);
				database.update("ajuda", values,null, null);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		} finally {
			fecharCursor();
		}
		return false;
	}

	public int totalVisto(){

		try {
			String cmdSql = "SELECT * FROM ajuda";
			cursor = database.rawQuery(cmdSql, null);

			cursor.moveToFirst();

			String ids = cursor.getString(1);
			// Each entry is preceded by ';', so splitting gives one extra leading piece; for
			// example, ";4;9" splits into "", "4", "9", counting 2.
			int cli = ids.split(";").length -1;
			ids = cursor.getString(2);
			int pro = ids.split(";").length -1;
			ids = cursor.getString(3);
			int ped = ids.split(";").length -1;
			ids = cursor.getString(4);
			int rot = ids.split(";").length -1;
			ids = cursor.getString(5);
			int sin = ids.split(";").length -1;
			ids = cursor.getString(6);
			int con = ids.split(";").length -1;
			ids = cursor.getString(7);
			int out = ids.split(";").length -1;
			return cli+pro+ped+rot+sin+con+out;
		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
			return -1;
		} finally {
			fecharCursor();
		}

	}

}
