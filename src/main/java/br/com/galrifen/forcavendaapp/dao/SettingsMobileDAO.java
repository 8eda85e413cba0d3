/*
 * Holds the device configuration, downloaded as tipo/value rows in config_mobile, and turns it
 * into typed settings for the rest of the app. Inserir replaces the whole table inside a
 * backup-and-restore sequence and stamps the DispositivoConfig row in atualizacoes, which
 * getDataUltimaAtualizacao reads back. Most getters select the value for one tipo, treat 'S' in
 * either case as enabled, and return false, zero or an empty string when the row is missing or the
 * query fails. The getters share the cursor and script fields, so one instance serves one call at
 * a time.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.stubs.ConfigMobile;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.List;

public class SettingsMobileDAO {

	private SQLiteDatabase db;
	private Context context;
	private String TB_CONFIG_MOBILE = "config_mobile";
	/**
	 * Shared by the getters, and each one closes it in finally. EstoqueReservaAtivado and
	 * TrocaDeClienteMantemDescontoPedidoAtivado depend on their nested getter closing it before
	 * they reassign it.
	 */
	private Cursor cursor = null;
	private String script = "";

	private final String COL_IMEI = "imei";
	private final String COL_TIPO = "tipo";
	private final String COL_VALUE = "value";
	
	private BaseDAO dbHelper;
	
	public SettingsMobileDAO(Context context) {		
		this.context = context;
		this.db = BaseDAO.getInstance(this.context);
	}
	
	/**
	 * Copies config_mobile to config_mobile_bkp, clears it, inserts each ConfigMobile and records
	 * the update time. On any exception the backup is copied back and the method returns false.
	 * The finally block drops the backup on both paths, and the next call needs this, because
	 * CREATE TABLE fails while config_mobile_bkp still exists.
	 */
	public boolean Inserir(List<ConfigMobile> listConfig){
		ContentValues values = new ContentValues();

		try {
			excluirTudoEgerarBKP();
			
			for (ConfigMobile c : listConfig) {
				values.clear();
				values.put(COL_IMEI, c.imei);
				values.put(COL_TIPO, c.tipo);
				values.put(COL_VALUE, c.value);
				db.insert(TB_CONFIG_MOBILE, null, values);
			}
			
			ContentValues conf = new ContentValues();
			conf.put("data_ultima_atualizacao", Util.getStringDataHora(Util.getDataAtual()));
			// This timestamp is what getDataUltimaAtualizacao reads back. If there is no
			// DispositivoConfig row, the update changes nothing.
			db.update("atualizacoes", conf, "nome_tabela = ?", new String[] { "DispositivoConfig" });
			
		} catch (Exception e) {
			Error(e);
			ReturnBkp();
			return false;
		} finally {
			dropBkp();
			values.clear();
		}
		return true;
	}
	
	private void excluirTudoEgerarBKP() {
		// CREATE TABLE AS SELECT copies every row, so ReturnBkp can restore them with SELECT *.
		db.execSQL("CREATE TABLE config_mobile_bkp AS SELECT * FROM config_mobile");
		db.execSQL("DELETE FROM config_mobile");
	}
	
	public void excluirTudo() {
		db.execSQL("DELETE FROM config_mobile");
	}
	
	/**
	 * Removes any new rows written before the failure, then copies the backup back.
	 */
	private void ReturnBkp() {
		db.execSQL("DELETE FROM config_mobile");	
		db.execSQL("INSERT INTO config_mobile SELECT * FROM config_mobile_bkp");
	}
	
	private void dropBkp() {
		db.execSQL("DROP TABLE config_mobile_bkp");
	}

	/**
	 * Registra o erro no log
	 * @param e
	 */
	public void Error(Exception e){
		Util.LogsErros(this.getClass(), e);
		e.printStackTrace();
	}
	
	/**
	 * Pega a descrição do SettingsMobile
	 * @return a descrição, ou vazio se não houver
	 */
	public String PegarDescricao(){
		try {
			script = "SELECT value FROM config_mobile WHERE tipo = 'descricao'";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return "";
	}
	
	/**
	 * Returns true only for 'S' or 's'. Any other value, a missing row or a query error gives
	 * false, and the flag getters below follow this pattern with their own tipo.
	 */
	public Boolean CadastroEstaAtivado() {
		try {
			script = "SELECT value FROM config_mobile WHERE tipo = 'ativo'";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return (cursor.getString(0).equalsIgnoreCase("S") ? true : false);
			}
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	public Boolean RotaEstaAtivada() {
		try {
			
			script = "SELECT value FROM config_mobile WHERE tipo = 'controlar_rota'";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return (cursor.getString(0).equalsIgnoreCase("S") ? true : false);
			}
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	public Boolean AlterarPrecoEstaAtivado() {
		try {
			script = "SELECT value FROM config_mobile WHERE tipo = 'permitir_altera_preco'";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return (cursor.getString(0).equalsIgnoreCase("S") ? true : false);
			}
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	public Boolean AlterarItemEstaAtivado() {
		try {
			script = "SELECT value FROM config_mobile WHERE tipo = 'permitir_desconto_item'";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return (cursor.getString(0).equalsIgnoreCase("S") ? true : false);
			}
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * Unlike the other getters, it does not check the row count. A missing 'dataversaoregistro'
	 * row makes getString throw, which is logged and turned into an empty string.
	 */
	public String PegarDataUltimaAlteracao() {
		try {
			script = "SELECT value FROM config_mobile WHERE tipo = 'dataversaoregistro'";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			return cursor.getString(0);
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return "";
	}
	
	/**
	 * getDouble reads the stored value as a number; with no row the result is 0.0.
	 */
	public Double PegarPorcentagemDescontoTotal(){
		try {
			script = "SELECT value FROM config_mobile WHERE tipo = 'porcentagem_desconto_total'";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return cursor.getDouble(0);
			}
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0.;
	}
	
	/**
	 * The value is read as an integer, so only a stored 1 enables this flag, not the 'S' used by
	 * the other flags.
	 */
	public Boolean VenderParaBloqueadoEstaAtivado() {		
		try {
			script = "SELECT value FROM config_mobile WHERE tipo = 'permitir_vendas_clientesnegativados'";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return (cursor.getInt(0) == 1);
			}
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	public Boolean VenderComEstoqueZeradoEstaAtivado() {
		try {
			script = "SELECT value FROM config_mobile WHERE tipo = 'permitir_venda_estoque_zerado'";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return (cursor.getString(0).equalsIgnoreCase("S") ? true : false);
			}
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	public Boolean VincularClienteTabelaPrecoEstaAtivado() {
		try {
			script = "SELECT value FROM config_mobile WHERE tipo = 'vincular_clientetabpreco'";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return (cursor.getString(0).equalsIgnoreCase("S") ? true : false);
			}
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
		
	public Boolean EnviarDiretoCaixaEstaAtivado() {
		try {
			script = "SELECT value FROM config_mobile WHERE tipo = 'envio_direto_caixa'";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return (cursor.getString(0).equalsIgnoreCase("S") ? true : false);
			}
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	public Boolean DescontoMaximoItemEstaAtivado() {
		try {
			script = "SELECT value FROM config_mobile WHERE tipo = 'permitir_item_desconto_maximo'";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return (cursor.getString(0).equalsIgnoreCase("S") ? true : false);
			}
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	public Boolean PrecoCustoEstaAtivado() {
		try {
			script = "SELECT value FROM config_mobile WHERE tipo = 'usar_preco_custo'";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return (cursor.getString(0).equalsIgnoreCase("S") ? true : false);
			}
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * Takes the imei of the first config_mobile row. When that table is empty it closes the cursor
	 * and falls back to endereco_mac from the config table, whose cursor the finally block closes.
	 * If config is empty too, getString throws and the result is an empty string.
	 */
	public String PegarImei() {
		try {
			script = "SELECT imei FROM config_mobile limit 1";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return cursor.getString(0);
			} else {
				cursor.close();
				script = "SELECT endereco_mac FROM config";
				cursor = db.rawQuery(script, null);
				cursor.moveToFirst();
				
				return cursor.getString(0);
			}
		
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return "";
	}	
	
	/**
	 * Returns true without reading config_mobile.
	 */
	public Boolean CalcularAutomativoEstaAtivado() {
		try {
			return true;
	
		} catch (Exception e) {
			Error(e);
		}
		return false;
	}
	
	// INICIA TABELA ATUALIZACOES
	public String getDataUltimaAtualizacao() {
		// A local cursor, separate from the shared field.
		Cursor cursor = null;
		// Returned when atualizacoes has no DispositivoConfig row or the query fails;
		// setDataUltimaAtualizacao writes the same value.
		String dataDefault = "01/01/0001 00:00:01";
		String data = dataDefault;
		try {
			String sql = "SELECT data_ultima_atualizacao FROM  atualizacoes WHERE nome_tabela = ? ";
			String[] args = new String[] { "DispositivoConfig" };
			cursor = db.rawQuery(sql, args);
			cursor.moveToFirst();
			// After moveToFirst on an empty result the cursor sits after the last row, which
			// selects the default.
			if (cursor.isAfterLast() == false) 
				data = cursor.getString(0);
			else
				data = dataDefault;
		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return data;
	}
	
	/**
	 * Puts the named table's last-update date back to the default date.
	 */
	public void setDataUltimaAtualizacao(String nomeTabela) {
		try {
			ContentValues conf = new ContentValues();
			conf.put("data_ultima_atualizacao", "01/01/0001 00:00:01");
			db.update("atualizacoes", conf, "nome_tabela = ?", new String[] { nomeTabela });

		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		}

	}
	
	/**
	 * Reads the zero-stock flag first, which opens and closes the shared cursor before this method
	 * reuses it. For example, estoque_reserva 'S' with permitir_venda_estoque_zerado 'N' gives
	 * true, while 'S' for both gives false.
	 */
	public Boolean EstoqueReservaAtivado() {
		boolean bloqueiaSemEstoque = !VenderComEstoqueZeradoEstaAtivado();
		try {
			script = "SELECT value FROM config_mobile WHERE tipo = 'estoque_reserva'";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return (cursor.getString(0).equalsIgnoreCase("S") && bloqueiaSemEstoque);
			}
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	public Boolean descontoTotalNosItensAtivado() {
		try {
			script = "SELECT value FROM config_mobile WHERE tipo = 'desconto_total_nos_itens'";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return (cursor.getString(0).equalsIgnoreCase("S") );
			}
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * When clients are linked to a price table, this returns false without reading its own row.
	 * Otherwise 'S' in cliente_mantem_desconto_pedido turns it on.
	 */
	public Boolean TrocaDeClienteMantemDescontoPedidoAtivado() {
		if(VincularClienteTabelaPrecoEstaAtivado()) {
			return false;
		}
		try {
			script = "SELECT value FROM config_mobile WHERE tipo = 'cliente_mantem_desconto_pedido'";
			cursor = db.rawQuery(script, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return (cursor.getString(0).equalsIgnoreCase("S") );
			}
		} catch (Exception e) {
			Error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
}
