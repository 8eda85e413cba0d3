/*
 * Holds a price-table row linking a table id and a product id to cost, pmz, margin and sale price,
 * all defaulting to zero.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class ProdutosTabPrecos {

	public Integer id;
	public Integer idtabpreco;
	public Integer idproduto;
	public Double precocusto;
	public Double pmz;
	public Double margem;
	public Double precovenda;

	public ProdutosTabPrecos() {
		id = 0;
		idtabpreco = 0;
		idproduto = 0;

		precocusto = 0.0;
		pmz = 0.0;
		margem = 0.0;
		precovenda = 0.0;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

}
