/*
 * Stores and reads a client's financial history in the historico_cliente table of the local SQLite
 * database. Rows are written one at a time or in bulk from web-service stubs, with both dates
 * saved as epoch milliseconds so they can be compared numerically. Two readers pick a client's
 * rows by status, 'N' for the open panel and 'S' for the closed panel limited to a month window,
 * and convert them back to ContaFinanceiro beans through a positional cursor helper.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.ContaFinanceiro;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ContaFinanceiroDAO {
	private SQLiteDatabase database;
	private BaseDAO dbHelper;
	/**
	 * cursorToContaFinanceiro reads SELECT * results by position in this order; id at index 0 is
	 * never read back.
	 */
	private String[] colunas = {"id","codcliente","dias","juros","codigo","loja","movimento","nrnfe","nrvenda","parcela","portador","status","valor","vencimento","vlcorrigido"};
	
	public ContaFinanceiroDAO(Context context) {
		this.database= BaseDAO.getInstance(context);
	}
	
	public ContaFinanceiroDAO(SQLiteDatabase db) {
		this.database=db;
	}
	
	/**
	 * Returns the new row id from insert, or 0 when an exception is caught; a null movimento or
	 * vencimento throws inside the try and so yields 0.
	 */
	public long Inserir(ContaFinanceiro financeiro){
		ContentValues values = new ContentValues();
		long retorno;
		try {
			values.put("codcliente", financeiro.getCodCliente());
			values.put("dias", financeiro.getDias());
			values.put("juros", financeiro.getJuros());
			values.put("codigo", financeiro.getCodigo());
			values.put("loja", financeiro.getLoja());
			// Dates go in as milliseconds since the epoch, which cursorToContaFinanceiro turns
			// back into Date and getContaFinanceiroFechdas compares against.
			values.put("movimento", financeiro.getMovimento().getTime());
			values.put("nrnfe", financeiro.getNrNfe());
			values.put("nrvenda", financeiro.getNrVenda());
			values.put("parcela", financeiro.getParcela());
			values.put("portador", financeiro.getPortador());
			values.put("status", financeiro.getStatus());
			values.put("valor", financeiro.getValor());
			values.put("vencimento", financeiro.getVencimento().getTime());
			values.put("vlcorrigido", financeiro.getVlCorrigido());
			
			retorno=database.insert("historico_cliente",null,values);
		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
			retorno=0;
		} finally {
			values.clear();
		}
		return retorno;
	}
	
	
	/**
	 * método que insere o historico de financeiro dos clientes.
	 * @param contaFinanceiroWS
	 */
	public void InserirTodos(final List<br.com.galrifen.forcavendaapp.stubs.ContaFinanceiro> contaFinanceiroWS) {
		ContentValues values = new ContentValues();
		try {
			try {
				// Rows are appended without deleting old ones; an exception, such as a null date,
				// ends the loop and the rows already inserted stay.
				for (int i = 0; i < contaFinanceiroWS.size(); i++) {
					values.put("codcliente", contaFinanceiroWS.get(i).codCliente);
					values.put("dias",contaFinanceiroWS.get(i).dias);
					values.put("juros",contaFinanceiroWS.get(i).juros);
					values.put("codigo",contaFinanceiroWS.get(i).codigo);
					values.put("loja",contaFinanceiroWS.get(i).loja);
					values.put("movimento", contaFinanceiroWS.get(i).movimento.getTime());
					values.put("nrnfe",	contaFinanceiroWS.get(i).nrNfe);
					values.put("nrvenda",contaFinanceiroWS.get(i).nrVenda);
					values.put("parcela",contaFinanceiroWS.get(i).parcela);
					values.put("portador",	contaFinanceiroWS.get(i).portador);
					values.put("status",contaFinanceiroWS.get(i).status);
					values.put("valor", contaFinanceiroWS.get(i).valor);
					values.put("vencimento",contaFinanceiroWS.get(i).vencimento.getTime());
					values.put("vlcorrigido", contaFinanceiroWS.get(i).vlCorrigido);
					database.insert("historico_cliente",null,values);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Util.LogsErros(getClass(), ex);
			}
		} finally {
			values.clear();
		}
	}
	
	/**
	 * método usado para efetuar a exclusão do financeiro do cliente
	 * @param codCliente (*)
	 */
	public void Excluir(int codCliente){
		String[]selectionArgs=new String[1];
		selectionArgs[0]=String.valueOf(codCliente);
		// The client code is passed as a bound argument, removing every row of that client.
		database.delete("historico_cliente","codcliente = ?", selectionArgs);
	}
	
	public void ExcluirTodos() {
		database.delete("historico_cliente", null, null);
	}
	
	/**
	 * Método usato para retornar os valores que serão apresentados no painel
	 * de contas em aberto.
	 */
	public List<ContaFinanceiro> getContaFinanceiroAbertas(int codCliente) {
		List<ContaFinanceiro> abertos = new ArrayList<ContaFinanceiro>();
		Cursor cursor = null;
		
		try {
			// Selects all of the client's rows whose status is 'N'; codCliente is an int, so
			// concatenation only ever adds digits to the SQL.
			cursor = database.rawQuery("SELECT * FROM historico_cliente WHERE codcliente="+codCliente+" and status='N'", null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				abertos.add(cursorToContaFinanceiro(cursor));
				cursor.moveToNext();
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return abertos;
	}
	
	/**
	 * Método usato para retornar os valores que serão apresentados no painel
	 * de contas fechadas.
	 * @param codCliente (*)
	 * @param meses (*)
	 */
	public List<ContaFinanceiro> getContaFinanceiroFechdas(int codCliente,int meses) {
		List<ContaFinanceiro> fechados = new ArrayList<ContaFinanceiro>();
		Cursor cursor= null;
		Calendar calendar = null;
		try {
			calendar = Calendar.getInstance();

			// Moves the reference point back from now; for meses = 3 the cutoff is three months
			// ago, and meses = 0 keeps only rows due after the current instant.
			calendar.add(Calendar.MONTH,-(meses));
			/** calendar.getTime().getTime() é o valor que iremos trabalhar, 
			 *  por isso terá que vir em milisegundo pois o SQLite grava assim*/
			String query="SELECT * FROM historico_cliente WHERE (codcliente="+codCliente+") and (status='S')"+" and (vencimento >"+calendar.getTime().getTime()+")";
			cursor = database.rawQuery(query, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				fechados.add(cursorToContaFinanceiro(cursor));
				cursor.moveToNext();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			if(cursor!=null){
				cursor.close();
			}
			if(calendar!=null){
				// Clears the fields of the Calendar used for the cutoff once the query is done.
				calendar.clear();
			}
		}
		return fechados;
	}
	
	/**
	 * Indexes follow colunas, so index 6 is movimento and 13 is vencimento, both read as long
	 * milliseconds.
	 */
	private ContaFinanceiro cursorToContaFinanceiro(Cursor cursor) {
		ContaFinanceiro financeiro = new ContaFinanceiro();
		
		financeiro.setCodCliente(cursor.getInt(1));
		financeiro.setCodigo(cursor.getInt(4));
		financeiro.setDias(cursor.getInt(2));
		financeiro.setJuros(cursor.getFloat(3));
		financeiro.setLoja(cursor.getInt(5));
		/** Recupero de milisegundos*/
		long millisSecMov = cursor.getLong(6);
		financeiro.setMovimento(new Date(millisSecMov));
		financeiro.setNrNfe(cursor.getString(7));
		financeiro.setNrVenda(cursor.getString(8));
		financeiro.setParcela(cursor.getInt(9));
		financeiro.setPortador(cursor.getString(10));
		financeiro.setStatus(cursor.getString(11));
		financeiro.setValor(cursor.getFloat(12));
		/** Recupero de milisegundos*/
		long millisSecVenc = cursor.getLong(13);
		financeiro.setVencimento(new Date(millisSecVenc));
		financeiro.setVlCorrigido(cursor.getFloat(14));
		return financeiro;
		
	}
}
