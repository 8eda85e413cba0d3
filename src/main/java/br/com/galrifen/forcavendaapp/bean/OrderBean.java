/*
 * Represents a sales order: header fields, an optional customer and payment bean, and a list of
 * PedidoItemBean items. Subtotal, total, discount, surcharge and quantity figures are summed from
 * the items on every call rather than stored. The no-argument constructor seeds status defaults,
 * while the Parcel constructor fills fields only from the parcel, so writeToParcel and that
 * constructor must keep one field order. Item lookup and removal turn the product code into its
 * integer text first. Deleting a stored item and copying a saved order go through PedidoItemDAO,
 * OrderDAO and ProductDAO with the given Context.
 */
package br.com.galrifen.forcavendaapp.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galrifen.forcavendaapp.dao.OrderDAO;
import br.com.galrifen.forcavendaapp.dao.PedidoItemDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderBean implements Parcelable {

    private String codigo;
    private String cod_vendedor;
    private String cpf_cnpj_cliente;
    private String data;
    private String baixa;
    private String forma_pagto;
    private String cond_pagto;
    private String cupom_emitido;
    private String nr_cupom_emitido;
    private String tipo;
    private String situacao;
    private String enviarcaixa;
    private String nrsequencial;
    private String tipovendapaf;
    private String codigoIMEI;
    /**
     * Package-private primitive, so it is 0 until set; copyOrder sets it to 0 on the copy before
     * saving.
     */
    long codpedido_enviado;
    private String obs1;
    private String obs2;
    private String codigocliente;
    private List<PedidoItemBean> pedidosItens;
    /**
     * These start at 0.0 so getTotal can compare them with 0 without unboxing a null; the Parcel
     * constructor leaves these initial values in place.
     */
    private Double vlrdesctotal = 0.0;
    private Double vlracrestotal = 0.0;
    private String razaoSocial;
    private String nomeFantasia;
    /**
     * Defaults to "0" for new orders, but the Parcel constructor overwrites it with whatever was
     * written, null included.
     */
    private String cod_tabela_preco = "0";
    private String cli_caixa;
    private Cod_PagamentoBean cod_pagamentoBean;
    private CustomerBean customerBean;
    private Boolean selecionado = true;
    private String uuid;

    public OrderBean() {
        inicilizaAtributos();
    }


    /**
     * Called only from the no-argument constructor. The defaults set here, such as tipo "DAV" and
     * situacao "NAO IMPRESSO", do not apply to parcelled instances, which take every value from
     * the parcel.
     */
    private void inicilizaAtributos() {
        setBaixa("0");
        setForma_pagto("0");
        setNr_cupom_emitido("0");
        setTipo("DAV");
        setTipovendapaf("0");
        setSituacao("NAO IMPRESSO");
        setNrsequencial("0");
        setCupom_emitido("");
        setEnviarcaixa("");
        pedidosItens = new ArrayList<>();
    }

    public String getCli_caixa() {
        return cli_caixa;
    }

    public void setCli_caixa(String cli_caixa) {
        this.cli_caixa = cli_caixa;
    }

    public String getCodigocliente() {
        return codigocliente;
    }

    public void setCodigocliente(String codigocliente) {
        this.codigocliente = codigocliente;
    }


    /**
     * Unlike the getters that only return "", this one stores "" back into the field, so later
     * direct reads of codigo also see "".
     */
    public String getCodigo() {
        if (codigo == null) {
            codigo = "";
        }
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setImei(String codigoIMEI) {
        this.codigoIMEI = codigoIMEI;
    }

    public String getCodigoIMEI() {
        return codigoIMEI != null ? codigoIMEI : "";
    }

    public String getCod_vendedor() {
        if (cod_vendedor == null) {
            cod_vendedor = "";
        }
        return cod_vendedor;
    }

    public void setCod_vendedor(String cod_vendedor) {
        this.cod_vendedor = cod_vendedor;
    }

    public String getCpf_cnpj_cliente() {
        return cpf_cnpj_cliente != null ? cpf_cnpj_cliente : "";
    }

    public void setCpf_cnpj_cliente(String cpf_cnpj_cliente) {
        this.cpf_cnpj_cliente = cpf_cnpj_cliente;
    }

    public String getData() {
        if (data == null) {
            return "";
        } else {
            // Text with a slash is taken to be already formatted and is returned untouched.
            if (data.contains("/")) {
                return data;
            } else {
                // Other values are parsed as java.util.Date text, using English names. If
                // parsing fails, the stored text is returned as is.
                SimpleDateFormat fm = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.ENGLISH);
                try {
                    Date date = fm.parse(data);
                    return Util.getStringData(date);
                } catch (ParseException e) {
                    return data;
                }
            }
        }
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Sums each item's own subtotal, giving 0.0 for a null or empty list. Order-level surcharge
     * and discount are not applied here, unlike in getTotal.
     */
    public Double getSubTotal() {
        Double valorTotal = 0.0;
        if (pedidosItens != null) {
            for (PedidoItemBean item : pedidosItens) {
                valorTotal += item.getSubTotal();
            }
        }
        return valorTotal;
    }

    /**
     * Divides the summed item discounts by the subtotal and scales to a percentage: discounts of
     * 10.0 on a subtotal of 200.0 give 5.0. With a subtotal of 0.0 the Double division yields NaN
     * or Infinity rather than throwing.
     */
    public Double getPercentualDoDesconto() {
        return (getTotalDesconto() / getSubTotal()) * 100;
    }

    public Double getPercentualDoAcrescimo() {
        return (getTotalAcrescimo() / getSubTotal()) * 100;
    }

    /**
     * Starts from each item's getTotalPedido, then adds vlracrestotal and subtracts vlrdesctotal
     * only when they are positive, so zero or negative order-level values are ignored. Example:
     * item totals of 100.0 with surcharge 5.0 and discount 10.0 give 95.0. A null in either field
     * fails on unboxing.
     */
    public Double getTotal() {
        Double valorTotal = 0.0;
        if (pedidosItens != null) {
            for (PedidoItemBean item : pedidosItens) {
                valorTotal += item.getTotalPedido();
            }
        }
        if (vlracrestotal > 0) {
            valorTotal += vlracrestotal;
        }
        if (vlrdesctotal > 0) {
            valorTotal -= vlrdesctotal;
        }
        return valorTotal;
    }

    /**
     * Adds up item quantities after converting each one through Util.getDouble.
     */
    public Double getQtdTotalItens() {
        Double qtdTotal = 0.0;
        if (pedidosItens != null) {
            for (PedidoItemBean item : pedidosItens) {
                qtdTotal += Util.getDouble(item.getQuantidade());
            }
        }
        return qtdTotal;
    }

    /**
     * Multiplies each item's surcharge by that item's quantity and sums the products: 1.5 per unit
     * on 4 units adds 6.0.
     */
    public Double getTotalAcrescimo() {
        Double valorTotal = 0.0;
        if (pedidosItens != null) {
            for (PedidoItemBean item : pedidosItens) {
                valorTotal += Util.getDouble(item.getVlracresitem()) * Util.getDouble(item.quantidade);
            }
        }
        return valorTotal;
    }

    /**
     * Same shape as getTotalAcrescimo but reads the item's discount field directly: 2.0 per unit
     * on 3 units adds 6.0. Only item-level discounts count; vlrdesctotal is ignored.
     */
    public Double getTotalDesconto() {
        Double valorTotal = 0.0;
        if (pedidosItens != null) {
            for (PedidoItemBean item : pedidosItens) {
                valorTotal += Util.getDouble(item.vlrdescitem) * Util.getDouble(item.quantidade);
            }
        }
        return valorTotal;
    }

    public Double getVlrdesctotal() {
        return vlrdesctotal;
    }

    public void setVlrdesctotal(Double vlrdesctotal) {
        this.vlrdesctotal = vlrdesctotal;
    }

    public Double getVlracrestotal() {
        return vlracrestotal;
    }

    public void setVlracrestotal(Double vlracrestotal) {
        this.vlracrestotal = vlracrestotal;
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

    public String getCupom_emitido() {
        return cupom_emitido;
    }

    public void setCupom_emitido(String cupom_emitido) {
        this.cupom_emitido = cupom_emitido;
    }

    public String getNr_cupom_emitido() {
        return nr_cupom_emitido;
    }

    public void setNr_cupom_emitido(String nr_cupom_emitido) {
        this.nr_cupom_emitido = nr_cupom_emitido;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public String getEnviarcaixa() {
        return enviarcaixa;
    }

    public void setEnviarcaixa(String enviarcaixa) {
        this.enviarcaixa = enviarcaixa;
    }

    public String getNrsequencial() {
        return nrsequencial;
    }

    public void setNrsequencial(String nrsequencial) {
        this.nrsequencial = nrsequencial;
    }

    public String getTipovendapaf() {
        return tipovendapaf;
    }

    public void setTipovendapaf(String tipovendapaf) {
        this.tipovendapaf = tipovendapaf;
    }

    /**
     * A null list yields a new empty list that is not stored, so items added to it are lost.
     * Otherwise the live list is returned, and changes to it change the order.
     */
    public List<PedidoItemBean> getItemBeans() {
        return pedidosItens != null ? pedidosItens : new ArrayList<PedidoItemBean>();
    }

    public void setPedidosItens(List<PedidoItemBean> pedidosItens) {
        this.pedidosItens = pedidosItens;
    }

    public long getCodpedido_enviado() {
        return codpedido_enviado;
    }

    public void setIdOrderSent(long codpedido_enviado) {
        this.codpedido_enviado = codpedido_enviado;
    }

    public String getObs1() {
        return obs1;
    }

    public void setNote1(String obs1) {
        this.obs1 = obs1;
    }

    public String getObs2() {
        return obs2;
    }

    public void setNote2(String obs2) {
        this.obs2 = obs2;
    }

    public String getCod_tabela_preco() {
        return cod_tabela_preco;
    }

    public void setCod_tabela_preco(String cod_tabela_preco) {
        this.cod_tabela_preco = cod_tabela_preco;
    }

    /**
     * Deletes through PedidoItemDAO using the given key and returns that DAO's result; the
     * in-memory pedidosItens list is left as is.
     */
    public boolean excluitItemPedido(Context conntext, String item) {

        PedidoItemDAO dao = new PedidoItemDAO(conntext);

        return dao.excluirItem(item);
    }

    /**
     * Removes every item whose product id matches, not just the first, by building a new list
     * without them and replacing pedidosItens with it. It returns true if at least one item
     * matched.
     */
    public boolean removePedidoItem(String codProduct) {
        boolean removido = false;
        // The round trip through Integer drops leading zeros before the comparison, so "007"
        // becomes "7". A code that is not an integer throws NumberFormatException here, before any
        // item is touched.
        codProduct = Integer.valueOf(Integer.parseInt(codProduct)).toString();
        List<PedidoItemBean> pedidoItemBeans = new ArrayList<>();
        for (PedidoItemBean item : pedidosItens) {
            if (!item.getIdProduct().equals(codProduct)) {
                pedidoItemBeans.add(item);
            } else {
                removido = true;
            }
        }
        pedidosItens = pedidoItemBeans;
        return removido;
    }

    /**
     * Applies the same integer step as removePedidoItem and scans the whole list without stopping
     * at the first match.
     */
    public boolean existeItem(String codProduct) {
        boolean contem = false;
        codProduct = Integer.valueOf(Integer.parseInt(codProduct)).toString();
        for (PedidoItemBean item : pedidosItens) {
            if (item.getIdProduct().equals(codProduct)) {
                contem = true;
            }
        }
        return contem;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    public Boolean getSelecionado() {
        return selecionado;
    }

    public void setSelecionado(Boolean selecionado) {
        this.selecionado = selecionado;
    }

    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public void setNomeFantasia(String nomeFantasia) {
        this.nomeFantasia = nomeFantasia;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public Cod_PagamentoBean getCod_pagamentoBean() {
        return cod_pagamentoBean;
    }

    public void setCod_pagamentoBean(Cod_PagamentoBean cod_pagamentoBean) {
        this.cod_pagamentoBean = cod_pagamentoBean;
    }

    public CustomerBean getClienteBean() {
        return customerBean;
    }

    public void setClienteBean(CustomerBean customerBean) {
        this.customerBean = customerBean;
    }

    /*
     * Copia um pedido já realizado para um novo e remove a referência para id pedido enviado e observações
     */
    public boolean copyOrder(String idPedido, Context conntext) {
        // Works on an order freshly loaded by id, not on this instance, whose fields are neither
        // read nor changed.
        boolean retorno = false;
        OrderDAO dao = new OrderDAO(conntext);
        try {
            OrderBean orderBean = dao.getOrderById(idPedido);
            orderBean.setNote1("");
            orderBean.setNote2("");

            // Atualiza o dados do produto para o pedido
            final ProductDAO productDAO = new ProductDAO(conntext);

            // For each item, the product is reloaded by id. When the item's unit price and the
            // product's sale price compare unequal after Util.getDouble, the item takes the
            // product's current sale price.
            orderBean.getItemBeans().forEach(itemBean -> {
                ProductBean productBean = productDAO.getProductById(itemBean.getIdProduct());
                if (Util.getDouble(itemBean.getUnitPrice()) != Util.getDouble(productBean.getSalePrice())) {
                    itemBean.setSalePrice(productBean.getSalePrice());
                }
            });

            // The cleared value is what the saved copy keeps, and the result of dao.save becomes
            // the return value.
            orderBean.setIdOrderSent(0L);
            retorno = dao.save(orderBean);
        } catch (Exception ex) {
            Util.LogsErros(getClass(), ex);
        }
        return retorno;
    }

    /**
     * Reads fields in the order the Parcel constructor lists them. Totals and selection flag
     * are not read, so they keep their field initializers.
     */
    public static final Parcelable.Creator<OrderBean> CREATOR = new Parcelable.Creator<OrderBean>() {

        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. Nested beans come back through readValue
     * with their own class loaders and the items through PedidoItemBean.CREATOR, pairing with
     * writeValue and writeTypedList.
     */
    protected OrderBean(Parcel in) {

        this.codigo = in.readString();
        this.cod_vendedor = in.readString();
        this.cpf_cnpj_cliente = in.readString();
        this.data = in.readString();
        this.baixa = in.readString();
        this.forma_pagto = in.readString();
        this.cond_pagto = in.readString();
        this.cupom_emitido = in.readString();
        this.nr_cupom_emitido = in.readString();
        this.tipo = in.readString();
        this.situacao = in.readString();
        this.enviarcaixa = in.readString();
        this.nrsequencial = in.readString();
        this.tipovendapaf = in.readString();
        this.codigoIMEI = in.readString();
        this.codpedido_enviado = in.readLong();
        this.obs1 = in.readString();
        this.obs2 = in.readString();
        this.codigocliente = in.readString();
        this.pedidosItens = in.createTypedArrayList(PedidoItemBean.CREATOR);
        this.razaoSocial = in.readString();
        this.nomeFantasia = in.readString();
        this.cod_pagamentoBean = (Cod_PagamentoBean) in.readValue(Cod_PagamentoBean.class.getClassLoader());
        this.customerBean = (CustomerBean) in.readValue(CustomerBean.class.getClassLoader());
        this.cod_tabela_preco = in.readString();
        this.cli_caixa = in.readString();
        this.uuid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codigo);
        dest.writeString(this.cod_vendedor);
        dest.writeString(this.cpf_cnpj_cliente);
        dest.writeString(this.data);
        dest.writeString(this.baixa);
        dest.writeString(this.forma_pagto);
        dest.writeString(this.cond_pagto);
        dest.writeString(this.cupom_emitido);
        dest.writeString(this.nr_cupom_emitido);
        dest.writeString(this.tipo);
        dest.writeString(this.situacao);
        dest.writeString(this.enviarcaixa);
        dest.writeString(this.nrsequencial);
        dest.writeString(this.tipovendapaf);
        dest.writeString(this.codigoIMEI);
        dest.writeLong(this.codpedido_enviado);
        dest.writeString(this.obs1);
        dest.writeString(this.obs2);
        dest.writeString(this.codigocliente);
        dest.writeTypedList(this.pedidosItens);
        dest.writeString(this.razaoSocial);
        dest.writeString(this.nomeFantasia);
        dest.writeValue(this.cod_pagamentoBean);
        dest.writeValue(this.customerBean);
        dest.writeString(this.cod_tabela_preco);
        dest.writeString(this.cli_caixa);
        dest.writeString(this.uuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
