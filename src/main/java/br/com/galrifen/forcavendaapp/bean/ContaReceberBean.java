/*
 * Groups the header of a receivable account: account, budget, customer and seller codes, fiscal
 * coupon, status, document type, installment count, pending total and overall value, plus its list
 * of installments. It only stores values; nothing keeps quantidadeParcelas, valorTotal and the
 * list in agreement, so whoever fills it must set them consistently.
 */
package br.com.galrifen.forcavendaapp.bean;

import java.util.List;

public class ContaReceberBean {

    /**
     * The Integer fields stay null until set, so unboxing one into an int throws
     * NullPointerException; valorTotal, a primitive double, starts at 0.0 instead.
     */
    private Integer codigoConta;

    private Integer codigoOrcamento;

    private Integer codigoCliente;

    private String cupomFiscal;

    private Integer codigoVendedor;

    private String status;

    private Integer quantidadeParcelas;

    private String tipoDocumento;

    private Integer totalContasPendente;

    private double valorTotal;

    /**
     * Null until setParcelas is called; there is no empty default.
     */
    private List<ContaReceberParcelaBean> parcelas;

    public ContaReceberBean() {

    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getCodigoConta() {
        return codigoConta;
    }

    public void setCodigoConta(Integer codigoConta) {
        this.codigoConta = codigoConta;
    }

    public double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Integer getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(Integer codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public String getCupomFiscal() {
        return cupomFiscal;
    }

    public void setCupomFiscal(String cupomFiscal) {
        this.cupomFiscal = cupomFiscal;
    }

    public Integer getCodigoOrcamento() {
        return codigoOrcamento;
    }

    public void setCodigoOrcamento(Integer codigoOrcamento) {
        this.codigoOrcamento = codigoOrcamento;
    }

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public Integer getCodigoVendedor() {
        return codigoVendedor;
    }

    public void setCodigoVendedor(Integer codigoVendedor) {
        this.codigoVendedor = codigoVendedor;
    }

    public Integer getQuantidadeParcelas() {
        return quantidadeParcelas;
    }

    public void setQuantidadeParcelas(Integer quantidadeParcelas) {
        this.quantidadeParcelas = quantidadeParcelas;
    }

    public List<ContaReceberParcelaBean> getParcelas() {
        return parcelas;
    }

    /**
     * Stores the caller's list itself, not a copy, so later adds or removes on that list show up
     * here and through getParcelas.
     */
    public void setParcelas(List<ContaReceberParcelaBean> parcelas) {
        this.parcelas = parcelas;
    }

    public Integer getTotalContasPendente() {
        return totalContasPendente;
    }

    public void setTotalContasPendente(Integer totalContasPendente) {
        this.totalContasPendente = totalContasPendente;
    }
}
