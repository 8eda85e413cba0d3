/*
 * Holds a company's identification and address: CNPJ, state and municipal registrations, names,
 * address parts, phone, fax, and municipality and state codes. It can be filled field by field or
 * through a package-private constructor whose parameters follow the same order as the list from
 * getEmpresaColumns. Public fields bypass the getters, and only the insc_estadual, endereco, fone
 * and fax getters turn null into "".
 */
package br.com.galrifen.forcavendaapp.bean;

public class EmpresaBean {
	/**
	 * Holds the last column list built by the getter, which replaces it on each call; there is no
	 * setter.
	 */
	private String[] EmpresaColumns;

	public String cnpj;
	public String insc_estadual;
	public String nome_razaosocial;
	public String endereco;
	public String bairro;
	public String cidade;
	public String estado;
	public String cep;
	public String fone;
	public String fax;
	public String numero;
	public String insc_municipal;
	public String cod_municipio;
	public String cod_uf;
	public String nome_fantasia;

	public String[] getEmpresaColumns() {
		// The names match the field names exactly and follow constructor order, so the i-th column
		// corresponds to the i-th constructor argument; keep the two in step when adding a field.
		EmpresaColumns = new String[] { "cnpj", "insc_estadual",
				"nome_razaosocial", "endereco", "bairro", "cidade", "estado",
				"cep", "fone", "fax", "numero", "insc_municipal",
				"cod_municipio", "cod_uf", "nome_fantasia" };
		return EmpresaColumns;
	}

	/**
	 * Package-private, so only classes in this bean package can call it. With fifteen String
	 * parameters, swapping two arguments still compiles, so check the order against
	 * getEmpresaColumns.
	 */
	EmpresaBean(String cnpj, String insc_estadual, String nome_razaosocial,
			String endereco, String bairro, String cidade, String estado,
			String cep, String fone, String fax, String numero,
			String insc_municipal, String cod_municipio, String cod_uf,
			String nome_fantasia) {

		this.cnpj = cnpj;
		this.insc_estadual = insc_estadual;
		this.nome_razaosocial = nome_razaosocial;
		this.endereco = endereco;
		this.bairro = bairro;
		this.cidade = cidade;
		this.estado = estado;
		this.cep = cep;
		this.fone = fone;
		this.fax = fax;
		this.numero = numero;
		this.insc_municipal = insc_municipal;
		this.cod_municipio = cod_municipio;
		this.cod_uf = cod_uf;
		this.nome_fantasia = nome_fantasia;

	}

	/**
	 * Leaves every field null; the getters with defaults then return "" and the rest return null.
	 */
	public EmpresaBean() {
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getInsc_estadual() {
		if (insc_estadual == null) {
			return "";
		} else {
			return insc_estadual;
		}
	}

	public void setInsc_estadual(String insc_estadual) {
		this.insc_estadual = insc_estadual;
	}

	public String getNome_razaosocial() {
		return nome_razaosocial;
	}

	public void setNome_razaosocial(String nome_razaosocial) {
		this.nome_razaosocial = nome_razaosocial;
	}

	/**
	 * For example, a bean from the no-arg constructor returns "" here but null from getBairro.
	 */
	public String getEndereco() {
		if (endereco == null) {
			return "";
		} else {
			return endereco;
		}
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

	public String getFone() {
		if (fone == null) {
			return "";
		} else {
			return fone;
		}
	}

	public void setFone(String fone) {
		this.fone = fone;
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

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getInsc_municipal() {
		return insc_municipal;
	}

	public void setInsc_municipal(String insc_municipal) {
		this.insc_municipal = insc_municipal;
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

	public String getNome_fantasia() {
		return nome_fantasia;
	}

	public void setNome_fantasia(String nome_fantasia) {
		this.nome_fantasia = nome_fantasia;
	}
}
