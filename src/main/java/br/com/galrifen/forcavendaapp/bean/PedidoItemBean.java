/*
 * Holds one order line as text fields that Android can pass between components as a Parcelable,
 * and derives money values from them. Quantity, unit price and the item discount and surcharge
 * percentages are parsed through Util and combined into a subtotal, a total and a net unit value.
 * The two Correcao getters recompute the stored per-unit discount or surcharge from the unit price
 * and a percentage, and overwrite the field. The Parcel constructor and writeToParcel must read
 * and write the same nineteen fields in the same order, or every field after a mismatch lands in
 * the wrong place.
 */
package br.com.galrifen.forcavendaapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galrifen.forcavendaapp.util.Util;

public class PedidoItemBean implements Parcelable {

    /**
     * Every field starts as an empty string, so an item built with the no-arg constructor has no
     * nulls; values read back from a Parcel can still be null if null was written.
     */
    public String codigo_chave = "";
    public String codigo_orcamento = "";
    public String cod_produto = "";
    public String quantidade = "";
    public String p_unitario = "";
    public String desc_perc = "";
    public String desc_Valor = "";
    public String total = "";
    public String complemento_descricao = "";
    public String vlrdescitem = "";
    public String vlracresitem = "";
    public String cancelado = "";
    public String percacresitem = "";
    public String percdescitem = "";
    public String vlrdesctotal = "";
    public String vlracrestotal = "";
    public String descricao_completa = "";
    public String precoProduto = "";
    public String tabelaPreco = "";


    public PedidoItemBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must be added at
     * the same position in both methods.
     */
    protected PedidoItemBean(Parcel in) {
        codigo_chave = in.readString();
        codigo_orcamento = in.readString();
        cod_produto = in.readString();
        quantidade = in.readString();
        p_unitario = in.readString();
        desc_perc = in.readString();
        desc_Valor = in.readString();
        total = in.readString();
        complemento_descricao = in.readString();
        vlrdescitem = in.readString();
        vlracresitem = in.readString();
        cancelado = in.readString();
        percacresitem = in.readString();
        percdescitem = in.readString();
        vlrdesctotal = in.readString();
        vlracrestotal = in.readString();
        descricao_completa = in.readString();
        precoProduto = in.readString();
        tabelaPreco = in.readString();
    }

    public String getCodigo_chave() {
        return codigo_chave;
    }

    public void setCodigo_chave(String codigo_chave) {
        this.codigo_chave = codigo_chave;
    }

    public String getCodigo_orcamento() {
        return codigo_orcamento;
    }

    public void setCodigo_orcamento(String codigo_orcamento) {
        this.codigo_orcamento = codigo_orcamento;
    }

    /**
     * Returns cod_produto, which is assigned through setCod_produto.
     */
    public String getIdProduct() {
        return cod_produto;
    }

    public void setCod_produto(String cod_produto) {
        this.cod_produto = cod_produto;
    }

    public String getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }

    public String getUnitPrice() {
        return p_unitario;
    }

    /**
     * Stores into p_unitario, the same field getUnitPrice returns and that getSubTotal and the
     * total methods price from.
     */
    public void setSalePrice(String p_unitario) {
        this.p_unitario = p_unitario;
    }

    /**
     * Quantity times unit price, both parsed by Util.getDouble: 3 × 12.50 = 37.50; no discount or
     * surcharge is applied here.
     */
    public Double getSubTotal() {
        return Util.getDouble(quantidade).doubleValue() * Util.getDouble(p_unitario).doubleValue();
    }

    public String getDesc_perc() {
        // An empty percentage is reported as "0.0"; null and any other text pass through
        // unchanged.
        return "".equals(desc_perc) ? "0.0" : desc_perc;
    }

    public void setDesc_perc(String desc_perc) {
        this.desc_perc = desc_perc;
    }

    public String getDesc_Valor() {
        return desc_Valor;
    }

    public void setDesc_Valor(String desc_Valor) {
        this.desc_Valor = desc_Valor;
    }

    /**
     * Applies the percentage discount and surcharge to the subtotal: with quantity 2, unit price
     * 10, percdescitem 10 and percacresitem 5, the subtotal is 20, the discount 2 and the
     * surcharge 1, giving 19 before the final Util call.
     */
    public Double getTotal() {
        Double subTotal = getSubTotal();
        Double descontoAplicado = (subTotal * Util.getDouble(percdescitem)) / 100;
        Double acrescimoAplicado = (subTotal * Util.getDouble(percacresitem)) / 100;
        Double totalComDesconto = (subTotal + acrescimoAplicado) - descontoAplicado;

        // A zero discount percentage sends the result through semArredondarHDOWN and any other
        // value through semArredondarHUP, so the helper chosen depends only on percdescitem.
        if (Util.getDouble(percdescitem) == 0) {
            return Util.semArredondarHDOWN(totalComDesconto);
        } else {
            return Util.semArredondarHUP(totalComDesconto);

        }

    }

    /**
     * Computes the same figure as getTotal, by the same steps and with the same choice of helper.
     */
    public Double getTotalPedido() {

        Double subTotal = getSubTotal();
        Double descontoAplicado = (subTotal * Util.getDouble(percdescitem)) / 100;
        Double acrescimoAplicado = (subTotal * Util.getDouble(percacresitem)) / 100;



        if (Util.getDouble(percdescitem) == 0) {
            return Util.semArredondarHDOWN(subTotal+acrescimoAplicado-descontoAplicado);
        } else {
            return Util.semArredondarHUP(subTotal+acrescimoAplicado-descontoAplicado);

        }
    }

    /**
     * Net value of one unit; the branch taken depends on whether a per-unit surcharge value is
     * stored, not on the discount.
     */
    public Double getValorLiquidoItem() {

        Double valorLiquidoComAcrescimo = Util.getDouble(p_unitario);
        Double  acrescimoAplicado = Util.getDouble(vlracresitem);
        Util.getDouble(vlrdescitem);

        //Sem acrescimo, valorliquidoitem será o total dividido pela quantidade
        //Com acrescimo, valorliquidoitem será preco de venda+acrescimo
        if (acrescimoAplicado == 0){

            // Divides getTotal by the quantity, for example 19 / 2 = 9.5, before the Util helpers;
            // since this is floating-point division, a zero quantity yields Infinity or NaN rather
            // than an exception.
            return Util.getDouble(Util.getDouble(Util.semArredondarHDOWN((getTotal()/Util.getDouble(quantidade)))));
        }
        else {
            // Unit price plus the stored per-unit surcharge, 10 + 0.50 = 10.50; the discount is
            // not subtracted in this branch.
            return valorLiquidoComAcrescimo + acrescimoAplicado;
        }
    }


    /**
     * Unit price parsed from p_unitario, with no discount or surcharge applied.
     */
    public Double getValorVendaItem() {

        return Util.getDouble(p_unitario);
    }

    /**
     * total is only stored and parceled; getTotal never reads it and works from quantity, price
     * and percentages instead.
     */
    public void setTotal(String total) {
        this.total = total;
    }

    public String getComplemento_descricao() {
        return complemento_descricao;
    }

    public void setComplemento_descricao(String complemento_descricao) {
        this.complemento_descricao = complemento_descricao;
    }

    public String getVlrdescitem() {
        return vlrdescitem;

    }

    /**
     * Only the digits after the decimal point of the parsed value's text are kept, so 5.0 and 12.0
     * leave "0" and 5.25 leaves "25". When the remainder is "0" or "00" the stored value is kept. Otherwise
     * it is recomputed as unit price × discount % / 100 (10 × 12.5 / 100 = 1.25) and written back
     * to the field, so this getter changes state.
     */
    public String getVlrdescitemCorrecao() {
        String casasVlrDescItem = String.valueOf(Util.getDouble(vlrdescitem));
        casasVlrDescItem = casasVlrDescItem.substring(casasVlrDescItem.indexOf('.') + 1);
        if (casasVlrDescItem.equals("00") || casasVlrDescItem.equals("0")) {
            return vlrdescitem;
        } else {
            vlrdescitem = String.valueOf(Util.getDouble3((Util.getDouble(p_unitario) * Util.getDouble(percdescitem)) / 100));
            return vlrdescitem;
        }
    }

    public void setVlrdescitem(String vlrdescitem) {
        this.vlrdescitem = vlrdescitem;
    }

    public String getVlracresitem() {
        return vlracresitem;
    }

    /**
     * Works like getVlrdescitemCorrecao, but on the surcharge value and percacresitem: a stored
     * 1.5 leaves "5" after the point, so with unit price 20 and 7.5% it is rewritten as 20 × 7.5 /
     * 100 = 1.5 through Util.getDouble3.
     */
    public String getVlracresitemCorrecao() {

        String casasVlrAcresItem = String.valueOf(Util.getDouble(vlracresitem));
        casasVlrAcresItem = casasVlrAcresItem.substring(casasVlrAcresItem.indexOf('.') + 1);
        if (casasVlrAcresItem.equals("00") || casasVlrAcresItem.equals("0")) {
            return vlracresitem;
        } else {
            vlracresitem =String.valueOf(Util.getDouble3((Util.getDouble(p_unitario) * Util.getDouble(percacresitem)) / 100));
        return vlracresitem;
        }
    }

    public void setVlracresitem(String vlracresitem) {
        this.vlracresitem = vlracresitem;
    }

    public String getCancelado() {
        return cancelado;
    }

    public void setCancelado(String cancelado) {
        this.cancelado = cancelado;
    }

    public String getPercacresitem() {
        // Null is reported as "0,00", written with a comma unlike getDesc_perc's "0.0"; any other
        // value, including an empty string, is formatted by Util.getDoubleString.
        if (percacresitem == null) {
            return "0,00";
        } else {
            return Util.getDoubleString(percacresitem.toString());
        }
    }

    public void setPercacresitem(String percacresitem) {
        this.percacresitem = percacresitem;
    }

    public String getPercdescitem() {
        // Same null default and formatting as getPercacresitem, applied to the discount
        // percentage.
        if (percdescitem== null) {
            return "0,00";
        } else {
            return Util.getDoubleString(percdescitem.toString());
        }
    }

    public void setPercdescitem(String percdescitem) {
        this.percdescitem = percdescitem;
    }

    public String getVlrdesctotal() {
        return vlrdesctotal;
    }

    public void setVlrdesctotal(String vlrdesctotal) {
        this.vlrdesctotal = vlrdesctotal;
    }

    public String getVlracrestotal() {
        return vlracrestotal;
    }

    public void setVlracrestotal(String vlracrestotal) {
        this.vlracrestotal = vlracrestotal;
    }

    public String getDescricao_completa() {
        return descricao_completa;
    }

    public void setDescricao_completa(String descricao_completa) {
        this.descricao_completa = descricao_completa;
    }

    public String getPrecoProduto() {
        return precoProduto;
    }

    public void setPrecoProduto(String precoProduto) {
        this.precoProduto = precoProduto;
    }

    public String getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(String tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    /**
     * Android uses this CREATOR to rebuild single items and item arrays from a Parcel;
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<PedidoItemBean> CREATOR = new Creator<PedidoItemBean>() {
        @Override
        public PedidoItemBean createFromParcel(Parcel in) {
            return new PedidoItemBean(in);
        }

        @Override
        public PedidoItemBean[] newArray(int size) {
            return new PedidoItemBean[size];
        }
    };


    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor; the flags argument is not
        // used.
        dest.writeString(codigo_chave);
        dest.writeString(codigo_orcamento);
        dest.writeString(cod_produto);
        dest.writeString(quantidade);
        dest.writeString(p_unitario);
        dest.writeString(desc_perc);
        dest.writeString(desc_Valor);
        dest.writeString(total);
        dest.writeString(complemento_descricao);
        dest.writeString(vlrdescitem);
        dest.writeString(vlracresitem);
        dest.writeString(cancelado);
        dest.writeString(percacresitem);
        dest.writeString(percdescitem);
        dest.writeString(vlrdesctotal);
        dest.writeString(vlracrestotal);
        dest.writeString(descricao_completa);
        dest.writeString(precoProduto);
        dest.writeString(tabelaPreco);
    }
}
