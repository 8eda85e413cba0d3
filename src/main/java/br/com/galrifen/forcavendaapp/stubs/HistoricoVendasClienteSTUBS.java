/*
 * One line of a customer's sales history; the date, quantity and unit price are kept as text, the
 * product and payment codes as integers.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class HistoricoVendasClienteSTUBS {

    public String data;
    public Integer cod_produto;
    public String quantidade;
    public String P_unitario;
    public Integer forma_pagto;


    public HistoricoVendasClienteSTUBS(){
        data = "";
        cod_produto = 0;
        quantidade = "";
        P_unitario = "";
        forma_pagto = 0;
    }
}
