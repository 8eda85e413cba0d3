/*
 * Mutable holder for one customer title with ten fields, each with a getter and setter and no
 * logic in between. Nothing is validated, converted or defaulted, so a field holds exactly what
 * the DAO or Gson put there. It is filled field by field and read back by callers.
 */
package br.com.galrifen.forcavendaapp.bean;

/**
 * Título (parcela) do cliente, lido da tabela titulos ou recebido do servidor pelo Gson, que
 * preenche os campos pelos próprios nomes.
 */
public class TituloBean {

    /**
     * The Integer and Double fields are boxed and start as null. A title whose source lacks a
     * field keeps that null, so callers that unbox codigoChave, the other ids or valorParcela must
     * first check for a missing value.
     */
    private Integer codigoChave;
    private Integer codigoCliente;
    private Integer codigoConta;
    private String dataLancamento;
    private String dataVencimento;
    private Integer idOrcamento;
    private String nrParcela;
    /**
     * Kept as free text exactly as received. No allowed values are enforced here.
     */
    private String pago;
    private Double valorParcela;
    private String tipoDocumento;

    public Integer getCodigoChave() {
        return codigoChave;
    }

    public void setCodigoChave(Integer codigoChave) {
        this.codigoChave = codigoChave;
    }

    public Integer getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(Integer codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public Integer getCodigoConta() {
        return codigoConta;
    }

    public void setCodigoConta(Integer codigoConta) {
        this.codigoConta = codigoConta;
    }

    public String getDataLancamento() {
        return dataLancamento;
    }

    public void setDataLancamento(String dataLancamento) {
        this.dataLancamento = dataLancamento;
    }

    public String getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(String dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public Integer getIdOrcamento() {
        return idOrcamento;
    }

    public void setIdOrcamento(Integer idOrcamento) {
        this.idOrcamento = idOrcamento;
    }

    public String getNrParcela() {
        return nrParcela;
    }

    public void setNrParcela(String nrParcela) {
        this.nrParcela = nrParcela;
    }

    public String getPago() {
        return pago;
    }

    public void setPago(String pago) {
        this.pago = pago;
    }

    public Double getValorParcela() {
        return valorParcela;
    }

    public void setValorParcela(Double valorParcela) {
        this.valorParcela = valorParcela;
    }

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }
}
