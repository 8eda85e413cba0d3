/*
 * Serializable holder for one set of price values, with all fields boxed and null until a setter
 * assigns them. Nothing here computes or checks any value; precovenda, margem, pmz and precocusto
 * are stored independently. toString joins idCTP and descricaoCTP with " - ", so idCTP 3 with
 * descricaoCTP "A" gives "3 - A".
 */
package br.com.galrifen.forcavendaapp.bean;

import java.io.Serializable;

public class TabelaPrecoBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while the fields stay
     * compatible; changing it makes them fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is a wrapper type, so a caller that unboxes an unset getter result into a
     * primitive gets a NullPointerException.
     */
    private Integer idproduto;

    private Integer idtabpreco;
    private Integer idCTP;
    private String descricaoCTP;

    private Double precocusto;
    private Double pmz;
    private Double margem;
    private Double precovenda;
    /**
     * Stored as an Integer rather than a boolean, and no range of values is enforced here.
     */
    private Integer permitirdesc;

    private Integer idClienteTabPreco;
    private Integer codCliente;
    private Integer idtabprecoCliente;
    private Integer idPTP;

    public Integer getIdCTP() {
        return idCTP;
    }

    public void setIdCTP(Integer idCTP) {
        this.idCTP = idCTP;
    }

    public String getDescricaoCTP() {
        return descricaoCTP;
    }

    public void setDescricaoCTP(String descricaoCTP) {
        this.descricaoCTP = descricaoCTP;
    }

    public Integer getPermitirdesc() {
        return permitirdesc;
    }

    public void setPermitirdesc(Integer permitirdesc) {
        this.permitirdesc = permitirdesc;
    }

    public Integer getIdPTP() {
        return idPTP;
    }

    public void setIdPTP(Integer idPTP) {
        this.idPTP = idPTP;
    }

    public Integer getIdtabpreco() {
        return idtabpreco;
    }

    public void setIdtabpreco(Integer idtabpreco) {
        this.idtabpreco = idtabpreco;
    }

    public Integer getIdproduto() {
        return idproduto;
    }

    public void setIdproduto(Integer idproduto) {
        this.idproduto = idproduto;
    }

    public Double getPrecocusto() {
        return precocusto;
    }

    public void setPrecocusto(Double precocusto) {
        this.precocusto = precocusto;
    }

    public Double getPmz() {
        return pmz;
    }

    public void setPmz(Double pmz) {
        this.pmz = pmz;
    }

    public Double getMargem() {
        return margem;
    }

    public void setMargem(Double margem) {
        this.margem = margem;
    }

    public Double getPrecovenda() {
        return precovenda;
    }

    public void setPrecovenda(Double precovenda) {
        this.precovenda = precovenda;
    }

    public Integer getIdClienteTabPreco() {
        return idClienteTabPreco;
    }

    public void setIdClienteTabPreco(Integer idClienteTabPreco) {
        this.idClienteTabPreco = idClienteTabPreco;
    }

    public Integer getCodCliente() {
        return codCliente;
    }

    public void setCodCliente(Integer codCliente) {
        this.codCliente = codCliente;
    }

    public Integer getIdtabprecoCliente() {
        return idtabprecoCliente;
    }

    public void setIdtabprecoCliente(Integer idtabprecoCliente) {
        this.idtabprecoCliente = idtabprecoCliente;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as "null", so a bean with neither field set
        // yields "null - null".
        return idCTP + " - " + descricaoCTP;
    }
}
