package br.com.galrifen.forcavendaapp.bean;

/**
 * Parcela de uma conta a receber, lida da tabela conta_receber_parcela. pago "N" marca a parcela
 * em aberto; vencimento vem no formato yyyy-MM-dd.
 */
public class ContaReceberParcelaBean {

    private Integer id;
    private String pago;
    private String numero;
    private String vencimento;
    private Integer codigoConta;
    private double valorParcela;

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPago() {
        return pago;
    }

    public void setPago(String pago) {
        this.pago = pago;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getVencimento() {
        return vencimento;
    }

    public void setVencimento(String vencimento) {
        this.vencimento = vencimento;
    }

    public void setCodigoConta(Integer codigoConta) {
        this.codigoConta = codigoConta;
    }

    public double getValorParcela() {
        return valorParcela;
    }

    public void setValorParcela(double valorParcela) {
        this.valorParcela = valorParcela;
    }
}
