/*
 * Holds product fields as public members, one of them bound by Gson's @SerializedName to a JSON
 * key spelled differently from the field.
 */
package br.com.galrifen.forcavendaapp.stubs;

import com.google.gson.annotations.SerializedName;

public class ProductStub {

	/**
	 * Gson reads and writes this field under the key qtd_emb_venda; the constructor gives it no
	 * default, so it stays null when the key is absent.
	 */
	@SerializedName("qtd_emb_venda")
	public Double qtdEmbVenda;
	public Integer codInterno;
	public String
			codReferencia,
			pesoVariavel,
			codEan1,
			codEan2,
			codEan3,
			descricaoCompleta,
			descricaoReduzida,
			fracionado,
			embVenda,
			dataCadastro,
			sitTributaria;
	public Double icmsVenda;
	public Double novoCusto;
	public Double precoVenda;
	public String cst;
	public String ncm;
	public String dataversaoregistro;
	public Double estoque;
	public Integer controlarGrade;
	public String emLinha;
	public String marca;
	public Integer utilizaMix;

	/**
	 * Since Gson uses an available no-argument constructor, these defaults remain for any field
	 * the JSON lacks.
	 */
	public ProductStub() {
		codInterno = 0;
		codReferencia = "";
		pesoVariavel = "";
		codEan1 = "";
		codEan2 = "";
		codEan3 = "";
		descricaoCompleta = "";
		descricaoReduzida = "";
		fracionado = "";
		embVenda = "";
		dataCadastro = "";
		sitTributaria = "";
		icmsVenda = 0.0;
		novoCusto = 0.0;
		precoVenda = 0.0;
		cst = "";
		ncm = "";
		dataversaoregistro = "";
		estoque = 0.0;
		controlarGrade = 0;
		emLinha = "";
		marca = "";
		utilizaMix = 0;
	}

	public Integer getCodInterno() {
		return codInterno;
	}

	public void setCodInterno(Integer codInterno) {
		this.codInterno = codInterno;
	}

}
