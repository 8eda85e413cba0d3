/*
 * Holds one customer record, mostly as String fields, plus a list of ContaFinanceiro history
 * entries, and implements Android Parcelable so it can be passed between components. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order, and CREATOR
 * is how Android rebuilds objects from a Parcel. The fields are public, so direct access bypasses
 * the getters, several of which replace null with "" or, for numero, with "0". It also offers a
 * fixed list of column names.
 */
package br.com.galrifen.forcavendaapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CustomerBean implements Parcelable {

	/**
	 * Set either by setClientesColumns or by getClientesColumns, which replaces it with its fixed
	 * list; it is also carried through the Parcel.
	 */
	private String[] ClientesColumns;

	public String codigo;
	public String cpf_cgc;
	public String rg_insc_estadual;
	public String nome_razaosocial;
	public String nome_fantasia;
	public String endereco;
	public String bairro;
	public String cidade;
	public String estado;
	public String cep;
	public String data_nascimento_fundacao;
	public String fone;
	/**
	 * sexo and vendedor start as "" only for objects built with the no-arg constructor; the Parcel
	 * constructor overwrites them with whatever was written, which may be null.
	 */
	public String sexo = "";
	public String situacao;
	public String observacao;
	public String limite_cheque;
	public String data_cadastro;
	public String celular;
	public String email;
	public String desconto;
	public String permitir_desconto;
	public String fax;
	public String cod_municipio;
	public String cod_uf;
	public String numero;
	public String orgaoexpedidor;
	public String ativo;
	public String vendedor = "";
	@Expose(deserialize = false, serialize = false)
	public int modificado;
	public int tipoCliente;
	public int contribuinteicms;

	/**
	 * History entries travel in the Parcel as Serializable values, since ContaFinanceiro
	 * implements Serializable but not Parcelable.
	 */
	private List<ContaFinanceiro> listaHistorico;

	/**
	 * Android requires this static CREATOR field on Parcelable classes; it delegates to the Parcel
	 * constructor below.
	 */
	public static final Creator<CustomerBean> CREATOR = new Creator<CustomerBean>() {
		@Override
		public CustomerBean createFromParcel(Parcel in) {
			return new CustomerBean(in);
		}

		@Override
		public CustomerBean[] newArray(int size) {
			return new CustomerBean[size];
		}
	};

	public CustomerBean() {
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them: 28 strings, then three ints,
	 * the column array and the history. Adding, removing or reordering a field on one side only
	 * shifts every later read and corrupts the rebuilt object.
	 */
	protected CustomerBean(Parcel in) {
		codigo = in.readString();
		cpf_cgc = in.readString();
		rg_insc_estadual = in.readString();
		nome_razaosocial = in.readString();
		nome_fantasia = in.readString();
		endereco = in.readString();
		bairro = in.readString();
		cidade = in.readString();
		estado = in.readString();
		cep = in.readString();
		data_nascimento_fundacao = in.readString();
		fone = in.readString();
		sexo = in.readString();
		situacao = in.readString();
		observacao = in.readString();
		limite_cheque = in.readString();
		data_cadastro = in.readString();
		celular = in.readString();
		email = in.readString();
		desconto = in.readString();
		permitir_desconto = in.readString();
		fax = in.readString();
		cod_municipio = in.readString();
		cod_uf = in.readString();
		numero = in.readString();
		orgaoexpedidor = in.readString();
		ativo = in.readString();
		vendedor = in.readString();
		modificado = in.readInt();
		tipoCliente = in.readInt();
		contribuinteicms = in.readInt();
		ClientesColumns = in.createStringArray();
		// A fresh list is created first because readList appends into an existing list; if a null
		// list was written, it comes back as this empty list.
		listaHistorico = new ArrayList<>();
		in.readList(listaHistorico, ContaFinanceiro.class.getClassLoader());
	}

	/**
	 * Rebuilds the array on every call, replacing any value passed to setClientesColumns. The
	 * names are returned exactly as written, padding spaces included, e.g. "codigo " and "
	 * rg_insc_estadual".
	 */
	public String[] getClientesColumns() {
		ClientesColumns = new String[] { "codigo ", "cpf_cgc ",
				" rg_insc_estadual", " nome_razaosocial", " nome_fantasia ",
				" endereco ", " bairro ", " cidade ", " estado ", " cep ",
				" data_nascimento_fundacao ", " fone ", " sexo ", " situacao ",
				" observacao", " limite_cheque", " data_cadastro",
				" celular ", " email", " desconto ", " permitir_desconto ",
				" fax ", " cod_municipio", " cod_uf", " numero",
				" orgaoexpedidor", "vendedor", "ativo", "modificado",
				"tipoCliente" };
		return ClientesColumns;
	}

	/**
	 * Must mirror the Parcel constructor field for field; flags does not affect what is written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(codigo);
		dest.writeString(cpf_cgc);
		dest.writeString(rg_insc_estadual);
		dest.writeString(nome_razaosocial);
		dest.writeString(nome_fantasia);
		dest.writeString(endereco);
		dest.writeString(bairro);
		dest.writeString(cidade);
		dest.writeString(estado);
		dest.writeString(cep);
		dest.writeString(data_nascimento_fundacao);
		dest.writeString(fone);
		dest.writeString(sexo);
		dest.writeString(situacao);
		dest.writeString(observacao);
		dest.writeString(limite_cheque);
		dest.writeString(data_cadastro);
		dest.writeString(celular);
		dest.writeString(email);
		dest.writeString(desconto);
		dest.writeString(permitir_desconto);
		dest.writeString(fax);
		dest.writeString(cod_municipio);
		dest.writeString(cod_uf);
		dest.writeString(numero);
		dest.writeString(orgaoexpedidor);
		dest.writeString(ativo);
		dest.writeString(vendedor);
		dest.writeInt(modificado);
		dest.writeInt(tipoCliente);
		dest.writeInt(contribuinteicms);
		dest.writeStringArray(ClientesColumns);
		// writeList sends each ContaFinanceiro through Java serialization, so its serialVersionUID
		// must match on the reading side.
		dest.writeList(listaHistorico);
	}

	/**
	 * Returning 0 declares that the Parcel content holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public int getContribuinteicms() {
		return contribuinteicms;
	}

	public void setContribuinteicms(int contribuinteicms) {
		this.contribuinteicms = contribuinteicms;
	}

	/**
	 * Null becomes "", e.g. a fresh CustomerBean returns "" rather than null.
	 */
	public String getCodigo() {
		if (codigo == null) {
			return "";
		} else {
			return codigo;
		}
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCpf_cgc() {
		return cpf_cgc;
	}

	public void setCpf_cgc(String cpf_cgc) {
		this.cpf_cgc = cpf_cgc;
	}

	public String getRg_insc_estadual() {
		return rg_insc_estadual;
	}

	public void setRg_insc_estadual(String rg_insc_estadual) {
		this.rg_insc_estadual = rg_insc_estadual;
	}

	/**
	 * Same null-to-"" rule in ternary form; most other getters here return null unchanged.
	 */
	public String getNome_razaosocial() {
		return nome_razaosocial == null ? "" : nome_razaosocial;
	}

	public void setNome_razaosocial(String nome_razaosocial) {
		this.nome_razaosocial = nome_razaosocial;
	}

	public String getNome_fantasia() {
		return nome_fantasia;
	}

	public void setNome_fantasia(String nome_fantasia) {
		this.nome_fantasia = nome_fantasia;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getData_nascimento_fundacao() {
		return data_nascimento_fundacao;
	}

	public void setData_nascimento_fundacao(String data_nascimento_fundacao) {
		this.data_nascimento_fundacao = data_nascimento_fundacao;
	}

	public String getFone() {
		return fone;
	}

	public void setFone(String fone) {
		this.fone = fone;
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public String getLimite_cheque() {
		return limite_cheque;
	}

	public void setLimite_cheque(String limite_cheque) {
		this.limite_cheque = limite_cheque;
	}

	public String getData_cadastro() {
		return data_cadastro;
	}

	public void setData_cadastro(String data_cadastro) {
		this.data_cadastro = data_cadastro;
	}

	public String getCelular() {
		if (celular == null) {
			return "";
		} else {
			return celular;
		}

	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDesconto() {
		return desconto;
	}

	public void setDesconto(String desconto) {
		this.desconto = desconto;
	}

	public String getPermitir_desconto() {
		return permitir_desconto;
	}

	public void setPermitir_desconto(String permitir_desconto) {
		this.permitir_desconto = permitir_desconto;
	}

	public String getFax() {
		if (fax == null) {
			return "";
		} else {
			return fax;
		}
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getCod_municipio() {
		return cod_municipio;
	}

	public void setCod_municipio(String cod_municipio) {
		this.cod_municipio = cod_municipio;
	}

	public String getCod_uf() {
		return cod_uf;
	}

	public void setCod_uf(String cod_uf) {
		this.cod_uf = cod_uf;
	}

	/**
	 * Both null and "" yield "0", e.g. setNumero("") followed by getNumero() gives "0"; any other
	 * text, including " ", is returned unchanged.
	 */
	public String getNumero() {
		if (numero == null || numero.equals("")) {
			return "0";
		} else {
			return numero;
		}

	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getOrgaoexpedidor() {
		return orgaoexpedidor;
	}

	public void setOrgaoexpedidor(String orgaoexpedidor) {
		this.orgaoexpedidor = orgaoexpedidor;
	}

	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	public String getVendedor() {
		return vendedor;
	}

	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}

	public int getModificado() {
		return modificado;
	}

	public void setModificado(int modificado) {
		this.modificado = modificado;
	}

	public int getTipoCliente() {
		return tipoCliente;
	}

	public void setTipoCliente(int tipoCliente) {
		this.tipoCliente = tipoCliente;
	}

	public void setClientesColumns(String[] clientesColumns) {
		ClientesColumns = clientesColumns;
	}

	/**
	 * Returns the stored list itself, so callers that add to it change this customer's history. It
	 * is null for a bean from the no-arg constructor that was never given a list, and at least an
	 * empty list after unparceling.
	 */
	public List<ContaFinanceiro> getListaHistorico() {
		return listaHistorico;
	}

	public void setListaHistorico(List<ContaFinanceiro> listaHistorico) {
		this.listaHistorico = listaHistorico;
	}

	public static Creator<CustomerBean> getCREATOR() {
		return CREATOR;
	}
}
