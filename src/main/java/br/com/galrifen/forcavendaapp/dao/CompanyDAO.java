/*
 * Stores and reads the company record in the parametro_empresa table and the app settings in the
 * config table of the local SQLite database, and stamps the matching rows of atualizacoes when
 * either table changes. Writers keep each table to one meaningful row by deleting all rows before
 * inserting. Readers walk a Cursor and turn rows into EmpresaBean or ConfigPadraoBean through
 * private helpers that read columns by position, so the order of colunas and colunasConfig is part
 * of that contract. Most methods catch exceptions, log them through Util.LogsErros, and return a
 * default such as 0, false, an empty string, an empty list or null.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.ConfigPadraoBean;
import br.com.galrifen.forcavendaapp.bean.EmpresaBean;
import br.com.galrifen.forcavendaapp.stubs.Empresa;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CompanyDAO {
	private SQLiteDatabase database;
	private BaseDAO dbHelper;
	/**
	 * The position of each name here is the index that cursorToContato and cursorToEmpresa read, 0
	 * for cnpj through 14 for nome_fantasia, so reordering or inserting a name means updating both
	 * helpers.
	 */
	private String[] colunas = { "cnpj", "insc_estadual", "nome_razaosocial","endereco","bairro","cidade","estado","cep","fone","fax","numero","insc_municipal","cod_municipio","cod_uf","nome_fantasia" };
	/**
	 * cursorToConfigPadrao reads these by index 0 to 6; flashLer at 5 is read as an int flag and
	 * ip_impressora at 6 as text.
	 */
	private String[] colunasConfig = { "ip_servidorlocal","ip_servidorWeb","endereco_mac","qtd_sinc","qtd_item_listagem","flashLer","ip_impressora"};
	
	/**
	 * Gets its database from BaseDAO.getInstance, while the other constructor works on a database
	 * the caller already has open.
	 */
	public CompanyDAO(Context context) {
		database = BaseDAO.getInstance(context);
	}
	
	public CompanyDAO(SQLiteDatabase db) {
		this.database=db;
	}
	
	/**
	 * Maps each bean field to its column and returns the row id from insert, which is -1 when
	 * SQLite rejects the row and 0 when an exception is caught; existing rows are kept, so calling
	 * it twice leaves two company rows.
	 */
	public long Inserir(EmpresaBean parametroEmpresa) {
		ContentValues values = new ContentValues();
		long insertId = 0;
		try {
			values.put("cnpj",parametroEmpresa.getCnpj());
			values.put("nome_razaosocial",parametroEmpresa.getNome_razaosocial());
			values.put("nome_fantasia",parametroEmpresa.getNome_fantasia());
			values.put("insc_estadual",parametroEmpresa.getInsc_estadual());
			values.put("endereco",parametroEmpresa.getEndereco());
			values.put("bairro",parametroEmpresa.getBairro());
			values.put("cidade",parametroEmpresa.getCidade());
			values.put("estado",parametroEmpresa.getEstado());
			values.put("cep",parametroEmpresa.getCep());
			values.put("fone",parametroEmpresa.getFone());
			values.put("fax",parametroEmpresa.getFax());
			values.put("numero",parametroEmpresa.getNumero());
			values.put("insc_municipal",parametroEmpresa.getInsc_municipal());
			values.put("cod_municipio",parametroEmpresa.getCod_municipio());
			values.put("cod_uf",parametroEmpresa.getCod_uf());
			
			insertId = database.insert("parametro_empresa", null, values);
		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			values.clear();
		}
		return insertId;
	}
	
	
	public boolean InserirTodos(final List<Empresa> list) {
		ContentValues values = new ContentValues();
		boolean OK = false;
		try {
			try {
				// The same ContentValues is reused for every item; each put replaces the value
				// under the same key, so nothing from the previous item leaks into the next.
				for (int i = 0; i < list.size(); i++) {
					values.put("cnpj",list.get(i).cnpj);
					values.put("nome_razaosocial",list.get(i).nomeRazaosocial);
					values.put("nome_fantasia",list.get(i).nomeFantasia);
					values.put("insc_estadual",list.get(i).inscEstadual);
					values.put("endereco",list.get(i).endereco);
					values.put("bairro",list.get(i).bairro);
					values.put("cidade",list.get(i).cidade);
					values.put("estado",list.get(i).estado);
					values.put("cep",list.get(i).cep);
					values.put("fone",list.get(i).fone);
					values.put("fax",list.get(i).fax);
					values.put("numero",list.get(i).numero);
					values.put("insc_municipal",list.get(i).inscMunicipal);
					values.put("cod_municipio",list.get(i).codMunicipio);
					values.put("cod_uf",list.get(i).codUf);
		    		
					/*
					* o app so deve considerar a ultima posicao da lista.
					* entao deletamos todos os dados atuais antes de inserir o novo.
					* */
					ExcluirTodos();
					
					database.insert("parametro_empresa", null, values);
				}
				// With an empty list nothing is deleted or stamped, yet the method still returns
				// true.
				if (list.size() > 0) {
					ContentValues cv = new ContentValues();
					String now = Util.getStringDataHora(Util.getDataAtual());
					cv.put("data_ultima_atualizacao", now);
					database.update("atualizacoes", cv,
							"nome_tabela = ?",
							new String[] { "parametro_empresa" });
				}
				// Reached only if every insert and the stamp finish; an exception in the middle
				// leaves false while rows already written stay in the table.
				OK = true;
			} catch (Exception ex) {
				Util.LogsErros(getClass(), ex);
				ex.printStackTrace();
			}
		} finally {
			values.clear();
		}
		return OK;
	}
	
	public void ExcluirTodos() {
		database.delete("parametro_empresa", null, null);
	}
	
	/**
	 * Rows come back sorted by nome_razaosocial, and each bean carries only the three fields
	 * cursorToContato fills; no rows or an error give an empty list.
	 */
	public List<EmpresaBean> ConsultarParamentroEmpresa() {
		List<EmpresaBean> empresa = new ArrayList<EmpresaBean>();
		Cursor cursor = null;
		try {
			cursor = database.query("parametro_empresa", colunas, null, null, null, null, "nome_razaosocial");
			// On an empty result moveToFirst leaves the cursor past the end, so the loop body
			// never runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				EmpresaBean empresaBean = cursorToContato(cursor);
				empresa.add(empresaBean);
				cursor.moveToNext();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return empresa;
	}
	
	/**
	 * Fills only cnpj, nome_razaosocial and nome_fantasia, from indexes 0, 2 and 14 of colunas.
	 */
	private EmpresaBean cursorToContato(Cursor cursor) {
		EmpresaBean c = new EmpresaBean();
		c.setCnpj(cursor.getString(0));
		c.setNome_razaosocial(cursor.getString(2));
		c.setNome_fantasia(cursor.getString(14));
		return c;
	}
	
	private ConfigPadraoBean cursorToConfigPadrao(Cursor cursor){
		ConfigPadraoBean c = new ConfigPadraoBean();
		c.setIpServidorLocal(cursor.getString(0));
		c.setIpServidorWeb(cursor.getString(1));
		c.setEndereco_mac(cursor.getString(2));
		c.setQtdSinc(cursor.getInt(3));
		c.setQtdItemList(cursor.getInt(4));
		c.flashLer=false;
		// Only a stored 1 turns the flag on; 0 or any other value leaves it false, mirroring the
		// 0/1 written by SetConfigPadrao.
		if(cursor.getInt(5)==1)
			c.flashLer=true;
		c.ip_impressora=cursor.getString(6);
		return c;
	}
	
	/**
	 * Returns the last-update stamp stored for parametro_empresa, or the literal below when no
	 * such row exists or the query fails.
	 */
	public String getDataUltimaAtualizacao() {
		String data = "01/01/0001 00:00:01";
		String queryData = "SELECT data_ultima_atualizacao FROM " + " atualizacoes WHERE nome_tabela = ? ";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(queryData, new String[] { "parametro_empresa" });
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				data = cursor.getString(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return data;
	}
	
	/**
	 * Delete then insert leaves config with a single row in which only ip_servidorWeb is set by
	 * this call, so the local IP, MAC, counts, flag and printer IP saved earlier are gone.
	 */
	public boolean InserirIpServidor(String ipServidor) {
		ContentValues values = new ContentValues();
		boolean OK;
		values.put("ip_servidorWeb", ipServidor);
		try {
			database.delete("config", null, null);
			database.insert("config", null, values);
			OK = true;
		} catch (Exception ex) {
			Util.LogsErros(getClass(), ex);
			ex.printStackTrace();
			OK = false;
		}
		return OK;
	}
	
	
	/**
	 * Reads the first config row; the getCount check matters because getString on an empty cursor
	 * would throw, and both the empty and error cases return "".
	 */
	public String getIpServidor() {
		String retorno = "";
		Cursor c=null;
		String queryData = "SELECT ip_servidorWeb FROM "
				+ " config";
		try {
			c = database.rawQuery(queryData, null);
			c.moveToFirst();
			if (c.getCount() != 0) {
				retorno = c.getString(0);
			}
		} catch (Exception ex) {
			Util.LogsErros(getClass(), ex);
			ex.printStackTrace();
			retorno = "";
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return retorno;
	}

	/**
	 * Same pattern as getIpServidor, reading ip_servidorlocal instead.
	 */
	public String getIpLocal() {
		String retorno = "";
		Cursor mCursor=null;
		String queryData = "SELECT ip_servidorlocal FROM "
				+ " config";
		try {
			mCursor = database.rawQuery(queryData, null);
			mCursor.moveToFirst();
			if (mCursor.getCount() != 0) {
				retorno = mCursor.getString(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
			retorno = "";
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return retorno;
	}
	
	/**
	 * Same pattern as getIpServidor, reading ip_impressora instead.
	 */
	public String getIpImpressora() {
		String retorno = "";
		Cursor mCursor=null;
		String queryData = "SELECT ip_impressora FROM "
				+ " config";
		try {
			mCursor = database.rawQuery(queryData, null);
			mCursor.moveToFirst();
			if (mCursor.getCount() != 0) {
				retorno = mCursor.getString(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
			retorno = "";
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return retorno;
	}
	
	/**
	 * Unlike the other readers there is no catch here, so a query error reaches the caller; the
	 * cursor is opened before try, which lets finally close it without a null check.
	 */
	public String getEnderecoMacbanco() {
		String retorno="";
		String queryData = "SELECT endereco_mac FROM "
				+ " config";
		Cursor mCursor= database.rawQuery(queryData,null);
		try {
			mCursor.moveToFirst();
			if(mCursor.getCount()!=0)
			retorno=mCursor.getString(0);
		} finally {
			mCursor.close();
		}
		return retorno;
	}
	
	public List<ConfigPadraoBean> getConfigPadrao(){
		List<ConfigPadraoBean> configPadrao= new ArrayList<ConfigPadraoBean>();
		Cursor cursor = null;
		try {
			cursor = database.query("config", colunasConfig, null, null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ConfigPadraoBean configpadraoBean = cursorToConfigPadrao(cursor);
				configPadrao.add(configpadraoBean);
				cursor.moveToNext();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return configPadrao;
	}
	
	/**
	 * The loop keeps overwriting configPadrao, so the result is the last row the query returns, or
	 * null when config is empty or the query fails.
	 */
	public ConfigPadraoBean getConfigPadraoObject(){
		Cursor cursor = null;
		ConfigPadraoBean configPadrao=null;
		try {
			cursor = database.query("config", colunasConfig, null, null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				configPadrao= cursorToConfigPadrao(cursor);
				cursor.moveToNext();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return configPadrao;
	}
	
	/**
	 * método para atualizar as configurações padrões do sistema
	 */
	public boolean SetConfigPadrao(ConfigPadraoBean configPadrao){
		ContentValues values = new ContentValues();
		boolean resp=false;
		try {
			values.put("ip_servidorWeb", configPadrao.getIp_servidorWeb());
			values.put("ip_servidorlocal", configPadrao.getIp_servidorlocal());
			values.put("endereco_mac", configPadrao.getEndereco_mac());
			values.put("qtd_sinc", configPadrao.getQtdSinc());
			values.put("qtd_item_listagem", configPadrao.getQtdItemList());
			values.put("flashLer",0);
			values.put("ip_impressora",configPadrao.ip_impressora);
			// flashLer is first put as 0 and replaced by 1 only when the bean flag is true, the
			// encoding cursorToConfigPadrao reads back.
			if(configPadrao.flashLer){
				values.put("flashLer",1);
			}
			// The whole config row is replaced, so all seven columns take their values from the
			// bean; the atualizacoes row for config is then stamped with the current date and
			// time.
			database.delete("config", null, null);
			database.insert("config", null, values);
			
			ContentValues cv = new ContentValues();
			String now = Util.getStringDataHora(Util.getDataAtual());
			cv.put("data_ultima_atualizacao", now);
			database.update("atualizacoes", cv,"nome_tabela = ?",new String[] { "config" });
			resp=true;

		} catch (Exception ex) {
			Util.LogsErros(getClass(), ex);
			ex.printStackTrace();
			resp=false;
		} finally {
			values.clear();
		}
		return resp;
		
	}
	
	/**
	 * Takes only the first row the unordered query returns and fills every field; gives null when
	 * the table is empty or the query fails.
	 */
	public EmpresaBean getEmpresa() {
		EmpresaBean empresa = null;
		Cursor cursor =null;

		try {
			cursor = database.query("parametro_empresa", colunas, null, null,null,null, null);
			cursor.moveToFirst();
			if (cursor.getCount() != 0) {
				empresa= cursorToEmpresa(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return empresa;
	}
	
	/**
	 * Each index follows the order in colunas, for example 7 is cep and 13 is cod_uf.
	 */
	private EmpresaBean cursorToEmpresa(Cursor cursor) {
		EmpresaBean parametroEmpresa = new EmpresaBean();
		parametroEmpresa.setCnpj(cursor.getString(0));
		parametroEmpresa.setInsc_estadual(cursor.getString(1));
		parametroEmpresa.setNome_razaosocial(cursor.getString(2));
		parametroEmpresa.setEndereco(cursor.getString(3));
		parametroEmpresa.setBairro(cursor.getString(4));
		parametroEmpresa.setCidade(cursor.getString(5));
		parametroEmpresa.setEstado(cursor.getString(6));
		parametroEmpresa.setCep(cursor.getString(7));
		parametroEmpresa.setFone(cursor.getString(8));
		parametroEmpresa.setFax(cursor.getString(9));
		parametroEmpresa.setNumero(cursor.getString(10));
		parametroEmpresa.setInsc_municipal(cursor.getString(11));
		parametroEmpresa.setCod_municipio(cursor.getString(12));
		parametroEmpresa.setCod_uf(cursor.getString(13));
		parametroEmpresa.setNome_fantasia(cursor.getString(14));
		return parametroEmpresa;
	}
}
