/*
 * One installment of an account receivable. The due date, paid flag and number are kept as strings
 * and start empty; the ids and amount start at zero.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class ContaReceberParcela {
    public ContaReceberParcela() {

        this.id = Long.valueOf(0);
        this.pago = "";
        this.numero = "";
        this.codigoConta = Long.valueOf(0);
        this.vencimento = "";
        this.valorParcela=0;
    }

    public Long id;
    public Long codigoConta;
    public String vencimento;
    public String pago;
    public double valorParcela;
    public String numero;

}
