/*
 * Holds an account receivable: its code, total, customer, fiscal receipt, quote, document type,
 * seller, installment counts and status. The constructor starts every field at zero or empty.
 */
package br.com.galrifen.forcavendaapp.stubs;

import java.util.ArrayList;
import java.util.List;

public class ContaReceber {
    public ContaReceber(){
        this.codigoConta = Long.valueOf(0);
        this.status="";
        this.valorTotal=0;
        this.codigoCliente = Long.valueOf(0);
        this.cupomFiscal = "";
        this.codigoOrcamento=Long.valueOf(0);
        this.tipoDocumento = "";
        this.codigoVendedor = 0;
        this.quantidadeParcelas = 0;
        this.totalContasPendente = 0;
        // The installment list starts empty but not null, so callers can add ContaReceberParcela
        // items without creating the list first.
        this.parcelas = new ArrayList<ContaReceberParcela>();
    }
    public Long codigoConta;
    public double valorTotal;
    public Long codigoCliente;
    public String cupomFiscal;
    public Long codigoOrcamento;

    public String tipoDocumento;
    public Integer codigoVendedor;
    public Integer quantidadeParcelas;
    public Integer totalContasPendente;

    public String status;
    public List<ContaReceberParcela> parcelas;
}
