/*
 * Holds one record that links cpfCnpjCliente text to a product code, its description, a delivery
 * date and a delivered quantity. It is a plain mutable holder with no checks: every field starts
 * null, and each getter returns whatever was set.
 */
package br.com.galrifen.forcavendaapp.bean;

import java.math.BigDecimal;
import java.util.Date;

public class ComodatoBean {

    private Integer codigo;

    private String cpfCnpjCliente;

    private Integer produtoComodato;

    /**
     * Date is mutable and the setter stores the caller's object, so changing that Date afterwards
     * changes this record too.
     */
    private Date dataEntrega;

    /**
     * BigDecimal keeps the quantity as an exact decimal, so a fraction such as 0.1 is stored
     * exactly rather than as a binary approximation.
     */
    private BigDecimal quantidadeEntregue;

    private String descricaoProduto;

    public ComodatoBean() {

    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getCpfCnpjCliente() {
        return cpfCnpjCliente;
    }

    public void setCpfCnpjCliente(String cpfCnpjCliente) {
        this.cpfCnpjCliente = cpfCnpjCliente;
    }

    public Integer getProdutoComodato() {
        return produtoComodato;
    }

    public void setProdutoComodato(Integer produtoComodato) {
        this.produtoComodato = produtoComodato;
    }

    public Date getDataEntrega() {
        return dataEntrega;
    }

    public void setDataEntrega(Date dataEntrega) {
        this.dataEntrega = dataEntrega;
    }

    public BigDecimal getQuantidadeEntregue() {
        return quantidadeEntregue;
    }

    public void setQuantidadeEntregue(BigDecimal quantidadeEntregue) {
        this.quantidadeEntregue = quantidadeEntregue;
    }

    public String getDescricaoProduto() {
        return descricaoProduto;
    }

    public void setDescricaoProduto(String descricaoProduto) {
        this.descricaoProduto = descricaoProduto;
    }
}
