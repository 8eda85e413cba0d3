/*
 * Holds one item of an order. The three long ids default to 0, while the Double amounts and
 * descricaoProduto default to null. No value is derived here: sub_total, total, desc_perc and
 * desc_valor hold whatever the setters receive, with no check against quantidade or p_unitario.
 * UltimoPedidoBean sums sub_total and vlracresitem across its items, so both must be non-null for
 * any item placed in an order's list.
 */
package br.com.galrifen.forcavendaapp.bean;

public class UltimoPedidoItemBean {
    /**
     * The ids are primitive longs, so an unset id reads as 0 rather than null.
     */
    private long codigo_chave; // identificacao do item na tabela / sqlite
    private long codigo_orcamento; // id/codigo/codigomatriz do pedido relacionadao ao item
    private long cod_produto;
    private Double quantidade;
    private Double p_unitario;
    private Double sub_total;
    /**
     * UltimoPedidoBean.getTotalAcrescimo unboxes this value, so leaving it null makes that sum
     * throw.
     */
    private Double vlracresitem;
    private Double vlrdescitem;
    private Double desc_perc; //10 - (10%)
    private Double desc_valor; //0,60 - (R$0,60)
    private Double total;

    private String descricaoProduto;

    public long getCodigo_chave() {
        return codigo_chave;
    }

    public void setCodigo_chave(long codigo_chave) {
        this.codigo_chave = codigo_chave;
    }

    public long getCodigo_orcamento() {
        return codigo_orcamento;
    }

    public void setCodigo_orcamento(long codigo_orcamento) {
        this.codigo_orcamento = codigo_orcamento;
    }

    public long getCod_produto() {
        return cod_produto;
    }

    public void setCod_produto(long cod_produto) {
        this.cod_produto = cod_produto;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Double getP_unitario() {
        return p_unitario;
    }

    public void setP_unitario(Double p_unitario) {
        this.p_unitario = p_unitario;
    }

    /**
     * Read by UltimoPedidoBean.getSubTotal, which unboxes it; a null here throws there.
     */
    public Double getSub_total() {
        return sub_total;
    }

    public void setSub_total(Double sub_total) {
        this.sub_total = sub_total;
    }

    public Double getVlracresitem() {
        return vlracresitem;
    }

    public void setVlracresitem(Double vlracresitem) {
        this.vlracresitem = vlracresitem;
    }

    public Double getVlrdescitem() {
        return vlrdescitem;
    }

    public void setVlrdescitem(Double vlrdescitem) {
        this.vlrdescitem = vlrdescitem;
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

    /**
     * Returns the stored total; it is not recomputed from sub_total, vlracresitem or the discount
     * fields.
     */
    public Double getTotal() {
        return this.total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public String getDescricaoProduto() {
        return descricaoProduto;
    }

    public void setDescricaoProduto(String descricaoProduto) {
        this.descricaoProduto = descricaoProduto;
    }
}
