/*
 * Holds one financial entry for a customer: installment, sale and invoice numbers, dates, days,
 * amount, interest and corrected value. The constructor starts every field with a zero, empty or
 * current-time value.
 */
package br.com.galrifen.forcavendaapp.stubs;

import java.util.Date;

public class ContaFinanceiro {

    public ContaFinanceiro() {
        codigo = 0;
        portador = "";
        parcela = 0;
        nrVenda = "";
        nrNfe = "";
        // Both dates start at the moment of construction, not empty, so an entry that is never
        // filled still carries today's date.
        movimento = new Date();
        vencimento = new Date();
        dias = 0;
        valor = 0f;
        juros = 0f;
        vlCorrigido = 0f;
        status = "";
        codCliente = 0;
        loja = 0;
    }

    public Integer codigo;
    public String portador;
    public Integer parcela;
    public String nrVenda;
    public String nrNfe;
    public Date movimento;
    public Date vencimento;
    public Integer dias;
    public Float valor;
    public Float juros;
    public Float vlCorrigido;
    public String status;
    public Integer codCliente;
    public Integer loja;
}
