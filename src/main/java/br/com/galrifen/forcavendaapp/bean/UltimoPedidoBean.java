/*
 * Holds an order header together with its list of item beans. Two totals are computed from the
 * items: getSubTotal sums each item's getSub_total and getTotalAcrescimo sums each
 * getVlracresitem, both starting from 0 and returning 0 for a null or empty list. Other totals are
 * returned as stored: getTotal returns total, getTotalDesconto returns desc_valor, and
 * getSub_total returns the stored sub_total, which may differ from getSubTotal. getCodigo and
 * getCod_vendedor turn a null field into "" on their first read.
 */
package br.com.galrifen.forcavendaapp.bean;

import java.util.Date;
import java.util.List;

public class UltimoPedidoBean {
    private String codigo; // Codigo pedido
    private String cod_vendedor;
    private String cpf_cnpj_cliente;
    private Date data;
    /**
     * setPedidosItens stores the caller's list reference and getPedidosItens returns it as is, so
     * later changes to that list change the computed sums.
     */
    private List<UltimoPedidoItemBean> pedidosItens;
    private Double total;
    private String baixa;
    private String forma_pagto;
    private String cond_pagto;
    private Double sub_total;
    private Double desc_perc;
    private Double desc_valor;
    private String cli_caixa;
    private String obs1; //Observação geral do pedido / orcamento
    private String obs2;
    private String tipovenda;

    public String getCodigo() {
        // The getter writes "" into the field, so after the first read the field is no longer null
        // even if setCodigo was never called.
        if (codigo == null) {
            codigo = "";
        }
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }


    public String getCod_vendedor() {
        // Same lazy replacement as getCodigo: a null cod_vendedor becomes "" and stays so.
        if (cod_vendedor == null) {
            cod_vendedor = "";
        }
        return cod_vendedor;
    }

    public void setCod_vendedor(String cod_vendedor) {
        this.cod_vendedor = cod_vendedor;
    }

    public String getCpf_cnpj_cliente() {
        return cpf_cnpj_cliente;
    }

    public void setCpf_cnpj_cliente(String cpf_cnpj_cliente) {
        this.cpf_cnpj_cliente = cpf_cnpj_cliente;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public Double getSubTotal() {
        // Each item's Double is unboxed on addition, so a null element or an item with a null
        // sub_total throws NullPointerException; items with 10.0 and 5.5 give 15.5.
        Double subtotal = 0D;
        if (this.pedidosItens != null) {
            for (UltimoPedidoItemBean item : this.pedidosItens) {
                subtotal = subtotal + item.getSub_total();
            }
        }
        return subtotal;
    }

    public Double getTotal() {
        return this.total;
    }

    public Double getTotalAcrescimo() {
        // Same summing pattern over vlracresitem: items with 1.0 and 2.5 give 3.5, and a null
        // value throws during unboxing.
        Double totalacrescimo = 0D;
        if (this.pedidosItens != null) {
            for (UltimoPedidoItemBean item : this.pedidosItens) {
                totalacrescimo = totalacrescimo + item.getVlracresitem();
            }
        }
        return totalacrescimo;
    }

    /**
     * Returns the stored desc_valor rather than a sum of item discounts, so it is null unless
     * setDesc_valor was called; it matches getDesc_valor.
     */
    public Double getTotalDesconto() {
        return desc_valor;
    }

    public String getBaixa() {
        return baixa;
    }

    public void setBaixa(String baixa) {
        this.baixa = baixa;
    }

    public String getForma_pagto() {
        return forma_pagto;
    }

    public void setForma_pagto(String forma_pagto) {
        this.forma_pagto = forma_pagto;
    }

    public String getCond_pagto() {
        return cond_pagto;
    }

    public void setCond_pagto(String cond_pagto) {
        this.cond_pagto = cond_pagto;
    }

    public List<UltimoPedidoItemBean> getPedidosItens() {
        return pedidosItens;
    }

    /**
     * Stored value set by setSub_total, independent of the item-based getSubTotal above.
     */
    public Double getSub_total() {
        return sub_total;
    }

    public void setSub_total(Double sub_total) {
        this.sub_total = sub_total;
    }

    public Double getDesc_perc() {
        return desc_perc;
    }

    public void setDesc_perc(Double desc_perc) {
        this.desc_perc = desc_perc;
    }

    public Double getDesc_valor() {
        return desc_valor;
    }

    public void setDesc_valor(Double desc_valor) {
        this.desc_valor = desc_valor;
    }

    public String getCli_caixa() {
        return cli_caixa;
    }

    public void setCli_caixa(String cli_caixa) {
        this.cli_caixa = cli_caixa;
    }

    public String getObs1() {
        return obs1;
    }

    public void setObs1(String obs1) {
        this.obs1 = obs1;
    }

    public String getObs2() {
        return obs2;
    }

    public void setObs2(String obs2) {
        this.obs2 = obs2;
    }

    public String getTipovenda() {
        return tipovenda;
    }

    public void setTipovenda(String tipovenda) {
        this.tipovenda = tipovenda;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void setPedidosItens(List<UltimoPedidoItemBean> pedidosItens) {
        this.pedidosItens = pedidosItens;
    }
}
