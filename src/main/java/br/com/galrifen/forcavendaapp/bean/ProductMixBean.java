/*
 * Serializable link between a parent product and one child product, carrying both ids and
 * descriptions and the child's quantity and value.
 */
package br.com.galrifen.forcavendaapp.bean;

import java.io.Serializable;

public class ProductMixBean implements Serializable {

    /**
     * Kept fixed so serialized instances from earlier builds keep matching this class; changing it
     * makes them fail to read back.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Package-private, so other classes in this package can read and write these fields directly
     * without the accessors.
     */
    Integer id, idproduto;
    String descricaoprodutopai;
    Integer idprodutofilho;
    String descprodutofilho;
    /**
     * The primitive doubles read 0.0 after the no-arg constructor, while the Integer ids and the
     * descriptions stay null.
     */
    double quantidade;
    double valorprodutofilho;

    /**
     * Copies each argument into its field with no checks, so null ids and descriptions are
     * accepted as given.
     */
    public ProductMixBean(Integer id, Integer idproduto, String descricaoprodutopai, Integer idprodutofilho, String descprodutofilho, double quantidade, double valorprodutofilho) {

        this.id = id;
        this.idproduto = idproduto;
        this.descricaoprodutopai = descricaoprodutopai;
        this.idprodutofilho = idprodutofilho;
        this.descprodutofilho = descprodutofilho;
        this.quantidade = quantidade;
        this.valorprodutofilho = valorprodutofilho;
    }

    public ProductMixBean() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIdproduto() {
        return idproduto;
    }

    public void setIdproduto(Integer idproduto) {
        this.idproduto = idproduto;
    }

    public String getDescricaoprodutopai() {
        return descricaoprodutopai;
    }

    public Integer getIdprodutofilho() {
        return idprodutofilho;
    }

    public void setIdprodutofilho(Integer idprodutofilho) {
        this.idprodutofilho = idprodutofilho;
    }

    public void setDescricaoprodutopai(String descricaoprodutopai) {
        this.descricaoprodutopai = descricaoprodutopai;
    }

    public String getDescprodutofilho() {
        return descprodutofilho;
    }

    public void setDescprodutofilho(String descprodutofilho) {
        this.descprodutofilho = descprodutofilho;
    }

    public double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
    }

    public double getValorprodutofilho() {
        return valorprodutofilho;
    }

    public void setValorprodutofilho(double valorprodutofilho) {
        this.valorprodutofilho = valorprodutofilho;
    }
}
