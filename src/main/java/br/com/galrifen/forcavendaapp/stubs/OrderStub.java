/*
 * Carries a sales order in serializable form: header values such as seller, customer, totals,
 * payment terms and notes, plus a list of ItemOrcamento lines. The static castOrderBeanToOrderStub
 * fills a fresh stub field by field from an OrderBean, adds status values that depend on a
 * settings lookup, and turns each PedidoItemBean into an ItemOrcamento. The no-argument and
 * three-argument constructors start the item list empty, but the full constructor stores whatever
 * list it is given, so getItemOrcamento and getCondPagto substitute defaults for null.
 */
package br.com.galrifen.forcavendaapp.stubs;

import android.app.Activity;

import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.bean.PedidoItemBean;
import br.com.galrifen.forcavendaapp.dao.SettingsMobileDAO;
import br.com.galrifen.forcavendaapp.util.Util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderStub implements Serializable {

    /**
     * Stays null unless direct cashier sending is on, in which case the converter sets it from the
     * bean's sent order code.
     */
    public Integer codigo;

    public Integer codVendedor;

    public String cpfCnpjCliente;

    /**
     * Receives the bean's own codigo, while codigo receives the sent order code.
     */
    public String codigoPedidoDispositivo;

    private String codigoIMEI;

    private Date dataEnvioPedido;

    private Date dataLancamento;

    private Double subTotal;

    private Double descPerc;

    private Double descValor;

    private Double total;

    private Date data;

    private Double vlrdesctotal;

    private Double vlracrestotal;

    private Short baixa;

    private String cliCaixa;

    private Integer condPagto;

    private Short tipovendapaf;

    private Short cupom_emitido;

    private String obs1, obs2;

    private Double totalos;

    private String nrsequencial;

    private BigInteger codigocliente;

    private String situacao;

    private String statusdav;

    private String enviarcaixa;

    private String formaPagto;

    private String tipo;

    /**
     * Item lines of the order; the converter appends to this field directly, so it relies on the
     * no-argument constructor having created the list.
     */
    private List<ItemOrcamento> itemOrcamento;
    private String cod_tabela_preoo;
    private String uuid;

    public OrderStub() {
        itemOrcamento = new ArrayList<>();
    }

    /**
     * Assigns each given value as is; situacao, enviarcaixa, vlrdesctotal, vlracrestotal,
     * cupom_emitido and cod_tabela_preoo stay null, and a null itemOrcamento is kept as null.
     */
    public OrderStub(Integer codigo, Integer codVendedor, String cpfCnpjCliente, String codigoPedidoDispositivo, Date data, String codigoIMEI, Date dataEnvioPedido, Date dataLancamento, Double subTotal, Double descPerc, Double descValor, Double total, Short baixa, String cliCaixa, Integer condPagto, Short tipovendapaf, String obs1, String obs2, Double totalos, String nrsequencial, BigInteger codigocliente, String statusdav, String formaPagto, String tipo, String uuid, List<ItemOrcamento> itemOrcamento) {
        new ArrayList<>();
        this.codigo = codigo;
        this.codVendedor = codVendedor;
        this.cpfCnpjCliente = cpfCnpjCliente;
        this.codigoPedidoDispositivo = codigoPedidoDispositivo;
        this.data = data;
        this.codigoIMEI = codigoIMEI;
        this.dataEnvioPedido = dataEnvioPedido;
        this.dataLancamento = dataLancamento;
        this.subTotal = subTotal;
        this.descPerc = descPerc;
        this.descValor = descValor;
        this.total = total;
        this.baixa = baixa;
        this.cliCaixa = cliCaixa;
        this.condPagto = condPagto;
        this.tipovendapaf = tipovendapaf;
        this.obs1 = obs1;
        this.obs2 = obs2;
        this.totalos = totalos;
        this.nrsequencial = nrsequencial;
        this.codigocliente = codigocliente;
        this.statusdav = statusdav;
        this.formaPagto = formaPagto;
        this.tipo = tipo;
        this.uuid = uuid;
        this.itemOrcamento = itemOrcamento;
    }

    /**
     * Every field other than obs1, obs2, total and the empty item list stays null.
     */
    public OrderStub(String obs1, String obs2, Double total) {
        itemOrcamento = new ArrayList<>();
        setObs1(obs1);
        setObs2(obs2);
        setTotal(total);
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

    public Date getDataLancamento() {
        return dataLancamento;
    }

    public void setDataLancamento(Date dataLancamento) {
        this.dataLancamento = dataLancamento;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getCodVendedor() {
        return codVendedor;
    }

    public void setCodVendedor(Integer codVendedor) {
        this.codVendedor = codVendedor;
    }

    public String getCpfCnpjCliente() {
        return cpfCnpjCliente;
    }

    public void setCpfCnpjCliente(String cpfCnpjCliente) {
        this.cpfCnpjCliente = cpfCnpjCliente;
    }

    public String getCodigoPedidoDispositivo() {
        return codigoPedidoDispositivo;
    }

    public void setCodigoPedidoDispositivo(String codigoPedidoDispositivo) {
        this.codigoPedidoDispositivo = codigoPedidoDispositivo;
    }

    public String getCodigoIMEI() {
        return codigoIMEI;
    }

    public void setCodigoIMEI(String codigoIMEI) {
        this.codigoIMEI = codigoIMEI;
    }

    public Date getDataEnvioPedido() {
        return dataEnvioPedido;
    }

    public void setDataEnvioPedido(Date dataEnvioPedido) {
        this.dataEnvioPedido = dataEnvioPedido;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public Double getDescPerc() {
        return descPerc;
    }

    public void setDescPerc(Double descPerc) {
        this.descPerc = descPerc;
    }

    public Double getDescValor() {
        return descValor;
    }

    public void setDescValor(Double descValor) {
        this.descValor = descValor;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Short getBaixa() {
        return baixa;
    }

    public void setBaixa(Short baixa) {
        this.baixa = baixa;
    }

    public String getCliCaixa() {
        return cliCaixa;
    }

    public void setCliCaixa(String cliCaixa) {
        this.cliCaixa = cliCaixa;
    }

    public Integer getCondPagto() {
        // A null condPagto is reported as 0, so callers that unbox the result get no
        // NullPointerException; the field itself stays null.
        return condPagto == null ? 0 : condPagto;
    }

    public void setCondPagto(Integer condPagto) {
        this.condPagto = condPagto;
    }

    public Short getTipovendapaf() {
        return tipovendapaf;
    }

    public void setTipovendapaf(Short tipovendapaf) {
        this.tipovendapaf = tipovendapaf;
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

    public Double getTotalos() {
        return totalos;
    }

    public void setTotalos(Double totalos) {
        this.totalos = totalos;
    }

    public String getNrsequencial() {
        return nrsequencial;
    }

    public void setNrsequencial(String nrsequencial) {
        this.nrsequencial = nrsequencial;
    }

    public BigInteger getCodigocliente() {
        return codigocliente;
    }

    public void setCodigocliente(BigInteger codigocliente) {
        this.codigocliente = codigocliente;
    }

    public String getStatusdav() {
        return statusdav;
    }

    public void setStatusdav(String statusdav) {
        this.statusdav = statusdav;
    }

    public List<ItemOrcamento> getItemOrcamento() {
        // For a null list this returns a new empty list that is not stored, so items added to it
        // are not kept on the stub.
        return itemOrcamento == null ? new ArrayList<>() : itemOrcamento;
    }

    public void setItemOrcamento(List<ItemOrcamento> itemOrcamento) {
        this.itemOrcamento = itemOrcamento;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getFormaPagto() {
        return formaPagto;
    }

    public void setFormaPagto(String formaPagto) {
        this.formaPagto = formaPagto;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getCod_tabela_preoo() {
        return cod_tabela_preoo;
    }

    public void setCod_tabela_preoo(String cod_tabela_preoo) {
        this.cod_tabela_preoo = cod_tabela_preoo;
    }

    public Short getCupom_emitido() {
        return cupom_emitido;
    }

    public void setCupom_emitido(Short cupom_emitido) {
        this.cupom_emitido = cupom_emitido;
    }

    /**
     * Builds a stub from the bean, using the activity for both Util.getMAC and the
     * SettingsMobileDAO lookup. Only the two observation copies are wrapped in try/catch; an
     * exception from any other getter or conversion leaves this method without a result.
     */
    public static OrderStub castOrderBeanToOrderStub(OrderBean orderBean, Activity activity) {
        OrderStub orderStub = new OrderStub();
        orderStub.setCodigoPedidoDispositivo(orderBean.getCodigo());
        orderStub.setCodVendedor(Integer.valueOf(orderBean.getCod_vendedor()));
        orderStub.setCpfCnpjCliente(orderBean.getCpf_cnpj_cliente());
        // codigoIMEI takes whatever Util.getMAC returns for this activity.
        orderStub.setCodigoIMEI(Util.getMAC(activity));
        orderStub.setSubTotal(orderBean.getSubTotal());
        orderStub.setDescPerc(orderBean.getPercentualDoDesconto());
        // The discount amount is fixed at 0.0 whatever the bean holds; only the percentage comes
        // from the bean.
        orderStub.setDescValor(0.0);
        orderStub.setTotal(orderBean.getTotal());
        orderStub.setBaixa(Short.valueOf(orderBean.getBaixa()));
        orderStub.setFormaPagto(orderBean.getForma_pagto());
        orderStub.setCondPagto(Integer.valueOf(orderBean.getCond_pagto()));
        orderStub.setTipovendapaf(Short.valueOf(orderBean.getTipovendapaf()));
        orderStub.setTipo(orderBean.getTipo());
        orderStub.setCod_tabela_preoo(orderBean.getCod_tabela_preco());
        orderStub.setVlrdesctotal(orderBean.getVlrdesctotal());
        orderStub.setVlracrestotal(orderBean.getVlracrestotal());
        orderStub.setCliCaixa(orderBean.getCli_caixa());
        orderStub.setUuid(orderBean.getUuid());

		// Keeps at most the first 120 characters. substring(0, 120) throws when the text is
		// shorter than 120, and the catch then stores the text unchanged: 50 characters stay 50,
		// 200 become 120. A null obs1 also lands in the catch and is stored as null.
		try {
			orderStub.setObs1(orderBean.getObs1().substring(0, 120));
		} catch (Exception ex) {
			orderStub.setObs1(orderBean.getObs1());
		}

       // Same 120-character cut and fallback as for obs1.
       try {
			orderStub.setObs2(orderBean.getObs2().substring(0, 120));
		} catch (Exception ex) {
			orderStub.setObs2(orderBean.getObs2());
		}        
        
        // totalos repeats the order total, and nrsequencial is always the string "0" here.
        orderStub.setTotalos(orderBean.getTotal());
        orderStub.setNrsequencial("0");
        orderStub.setCodigocliente(new BigInteger(orderBean.getCodigocliente()));
        // Default status "1"; the block below replaces it when direct sending is on.
        orderStub.setStatusdav("1");

        SettingsMobileDAO settingsMobileDAO = new SettingsMobileDAO(activity);
        // When EnviarDiretoCaixaEstaAtivado returns true, the stub is marked for the cashier:
        // statusdav "0", enviarcaixa "CAIXA", situacao "IMPRESSO", cupom_emitido 0, and baixa 1,
        // which overrides the bean's baixa set above. Otherwise enviarcaixa, situacao,
        // cupom_emitido and codigo stay null.
        if (settingsMobileDAO.EnviarDiretoCaixaEstaAtivado()) {
            orderStub.setStatusdav("0");
            orderStub.setEnviarcaixa("CAIXA");
            orderStub.setSituacao("IMPRESSO");
            orderStub.setBaixa(Short.parseShort("1"));
            orderStub.setCupom_emitido(Short.parseShort("0"));
            // Concatenating with "" turns the sent order code into text before parsing, so 57
            // becomes "57" and then 57; a null becomes "null" and parseInt throws
            // NumberFormatException.
            orderStub.setCodigo(Integer.parseInt("" + orderBean.getCodpedido_enviado()));
        }

			// Each bean item becomes one ItemOrcamento, in the bean's order.
			for (PedidoItemBean pedidoItem : orderBean.getItemBeans()) {
			   // Per-unit discount and surcharge are scaled to the whole line by quantity:
			   // vlrdescitem 2.5 with quantidade 4 gives 10.0, and vlracresitem is treated the
			   // same way. The product is computed in double and then wrapped with
			   // BigDecimal.valueOf.
			   BigDecimal vlrdesc = BigDecimal.valueOf(Util.getDouble(pedidoItem.getVlrdescitem()).doubleValue() * Util.getDouble(pedidoItem.getQuantidade()).doubleValue());
			   BigDecimal vlracres = BigDecimal.valueOf(Util.getDouble(pedidoItem.getVlracresitem()).doubleValue() * Util.getDouble(pedidoItem.getQuantidade()).doubleValue());

            ItemOrcamento itemOrcamento = new ItemOrcamento();
            itemOrcamento.setCodProduto(new Integer(pedidoItem.getIdProduct()));
            itemOrcamento.setQuantidade(new BigDecimal(pedidoItem.getQuantidade()));
            itemOrcamento.setPunitario(new Double(Util.getDouble(pedidoItem.getUnitPrice()).doubleValue()));
            itemOrcamento.setVlracresitem(vlracres);
            itemOrcamento.setVlrdescitem(vlrdesc);
            itemOrcamento.setDescPerc(new Double(Util.getDouble(pedidoItem.getDesc_perc()).doubleValue()));
            itemOrcamento.setDescValor(new Double(Util.getDouble(pedidoItem.getDesc_Valor()).doubleValue()));
            // Both subTotal and total take the item's subtotal, so within this stub the line
            // discount and surcharge are carried only in their own fields.
            itemOrcamento.setSubTotal(new Double(pedidoItem.getSubTotal().doubleValue()));
            itemOrcamento.setTotal(new Double(pedidoItem.getSubTotal().doubleValue()));
            itemOrcamento.setPercacresitem(new BigDecimal(pedidoItem.getPercacresitem()));
            itemOrcamento.setPercdescitem(new BigDecimal(pedidoItem.getPercdescitem()));

            // Added through the field rather than getItemOrcamento, so the list created by the
            // no-argument constructor receives it.
            orderStub.itemOrcamento.add(itemOrcamento);
        }

        return orderStub;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
