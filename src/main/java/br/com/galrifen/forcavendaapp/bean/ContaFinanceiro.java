/*
 * Describes one financial entry tied to a customer code: installment, sale and invoice numbers,
 * movement and due dates, a day count, amount, interest, corrected amount, status and store. It is
 * Serializable, which lets CustomerBean carry a list of these through an Android Parcel. It also
 * supplies a fixed list of column names.
 */
package br.com.galrifen.forcavendaapp.bean;

import java.io.Serializable;
import java.util.Date;

public class ContaFinanceiro implements Serializable {

	/**
	 * A fixed version id keeps objects serialized by one build readable by another while the
	 * fields stay compatible; changing it makes previously serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String[] ContaFinanceiroColumns;

	private int codigo;
	private String portador;
	private int parcela;
	private String nrVenda;
	private String nrNfe;
	private Date movimento;
	private Date vencimento;
	private int dias;
	/**
	 * valor, juros and vlCorrigido are stored independently; nothing here derives vlCorrigido from
	 * the other two, so callers must set all three.
	 */
	private float valor;
	private float juros;
	private float vlCorrigido;
	private String status;
	private int codCliente;
	private int loja;

	public String[] getContaFinanceiroColumns() {

		// Builds a new array on every call, so any array stored through setContaFinanceiroColumns
		// is replaced, and each caller gets its own copy to modify.
		ContaFinanceiroColumns = new String[] { "id", "codcliente", "dias",
				"juros", "codigo", "loja", "movimento", "nrnfe", "nrvenda",
				"parcela", "portador", "status", "valor", "vencimento",
				"vlcorrigido" };

		return ContaFinanceiroColumns;
	}

	public void setContaFinanceiroColumns(String[] contaFinanceiroColumns) {
		ContaFinanceiroColumns = contaFinanceiroColumns;
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getPortador() {
		return portador;
	}

	public void setPortador(String portador) {
		this.portador = portador;
	}

	public int getParcela() {
		return parcela;
	}

	public void setParcela(int parcela) {
		this.parcela = parcela;
	}

	public String getNrVenda() {
		return nrVenda;
	}

	public void setNrVenda(String nrVenda) {
		this.nrVenda = nrVenda;
	}

	public String getNrNfe() {
		return nrNfe;
	}

	public void setNrNfe(String nrNfe) {
		this.nrNfe = nrNfe;
	}

	public Date getMovimento() {
		return movimento;
	}

	public void setMovimento(Date movimento) {
		this.movimento = movimento;
	}

	public Date getVencimento() {
		return vencimento;
	}

	public void setVencimento(Date vencimento) {
		this.vencimento = vencimento;
	}

	public int getDias() {
		return dias;
	}

	public void setDias(int dias) {
		this.dias = dias;
	}

	public float getValor() {
		return valor;
	}

	public void setValor(float valor) {
		this.valor = valor;
	}

	public float getJuros() {
		return juros;
	}

	public void setJuros(float juros) {
		this.juros = juros;
	}

	public float getVlCorrigido() {
		return vlCorrigido;
	}

	public void setVlCorrigido(float vlCorrigido) {
		this.vlCorrigido = vlCorrigido;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getCodCliente() {
		return codCliente;
	}

	public void setCodCliente(int codCliente) {
		this.codCliente = codCliente;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

}
