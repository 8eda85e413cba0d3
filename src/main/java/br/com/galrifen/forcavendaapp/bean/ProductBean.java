/*
 * Serializable record for one catalog product: codes, descriptions, tax fields, prices, stock and
 * packaging, mostly as text. The full constructor fills twenty-five values, while qtdItens starts
 * at 0.0 and the four item discount and surcharge fields stay null, so those are set only through
 * their setters. isEnabledMix turns the integer utilizaMix into a flag. Most fields are public, so
 * callers can read or write them directly as well as through the accessors.
 */
package br.com.galrifen.forcavendaapp.bean;

import java.io.Serializable;

public class ProductBean implements Serializable {

    /**
     * Kept fixed so Java serialization accepts bytes written by earlier builds of this class while
     * the fields stay compatible; changing it makes previously serialized products fail to read
     * back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Public text fields have no defaults, so each is null until the full constructor or a setter
     * assigns it.
     */
    public String cod_interno;
    public String cod_referencia;
    public String peso_variavel;
    public String cod_ean1;
    public String cod_ean2;
    public String cod_ean3;
    public String descricao_completa;
    public String descricao_reduzida;
    public String fracionado;
    public String emb_venda;
    public String data_cadastro;
    public String sit_tributaria;
    public String icms_venda;
    public String novo_custo;
    public String preco_venda;
    public String cst;
    public String ncm;
    public String complemento;
    public String descontomaximo;
    public String marca;
    public String estoque;
    /**
     * The only field with a default: a product counts 0.0 items until setQtdItens is called, and
     * neither constructor touches it.
     */
    private Double qtdItens = 0.0;
    /**
     * The private fields below are reached only through accessors; controlarGrade and utilizaMix
     * are primitive ints and read 0 after the no-arg constructor, while qtd_emb_venda stays null.
     */
    private String emLinha;
    private String vlrdescitem;
    private String vlracresitem;
    private String percacresitem;
    private String percdescitem;
    private int controlarGrade;
    private Double qtd_emb_venda;
    private int utilizaMix;

    public ProductBean() {
    }

    /**
     * Assigns every parameter to its same-named field with no checks. Callers must follow this
     * parameter order, in which controlarGrade comes before emLinha although the fields are
     * declared the other way round.
     */
    public ProductBean(String cod_interno, String cod_referencia, String peso_variavel, String cod_ean1,
                       String cod_ean2, String cod_ean3, String descricao_completa, String descricao_reduzida,
                       String fracionado, String emb_venda, String data_cadastro, String sit_tributaria,
                       String icms_venda, String novo_custo, String preco_venda, String cst, String ncm,
                       String complemento, String descontomaximo, String marca, String estoque,
                       int controlarGrade, String emLinha, Double qtd_emb_venda, int utilizaMix) {
        this.cod_interno = cod_interno;
        this.cod_referencia = cod_referencia;
        this.peso_variavel = peso_variavel;
        this.cod_ean1 = cod_ean1;
        this.cod_ean2 = cod_ean2;
        this.cod_ean3 = cod_ean3;
        this.descricao_completa = descricao_completa;
        this.descricao_reduzida = descricao_reduzida;
        this.fracionado = fracionado;
        this.emb_venda = emb_venda;
        this.data_cadastro = data_cadastro;
        this.sit_tributaria = sit_tributaria;
        this.icms_venda = icms_venda;
        this.novo_custo = novo_custo;
        this.preco_venda = preco_venda;
        this.cst = cst;
        this.ncm = ncm;
        this.complemento = complemento;
        this.descontomaximo = descontomaximo;
        this.marca = marca;
        this.estoque = estoque;
        this.emLinha = emLinha;
        this.controlarGrade = controlarGrade;
        this.qtd_emb_venda = qtd_emb_venda;
        this.utilizaMix = utilizaMix;
    }

    public String getCod_interno() {
        return cod_interno;
    }

    public void setCod_interno(String cod_interno) {
        this.cod_interno = cod_interno;
    }

    public String getCod_referencia() {
        return cod_referencia;
    }

    public void setCod_referencia(String cod_referencia) {
        this.cod_referencia = cod_referencia;
    }

    public String getPeso_variavel() {
        return peso_variavel;
    }

    public void setPeso_variavel(String peso_variavel) {
        this.peso_variavel = peso_variavel;
    }

    public String getCod_ean1() {
        return cod_ean1;
    }

    public void setCod_ean1(String cod_ean1) {
        this.cod_ean1 = cod_ean1;
    }

    public String getCod_ean2() {
        return cod_ean2;
    }

    public void setCod_ean2(String cod_ean2) {
        this.cod_ean2 = cod_ean2;
    }

    public String getCod_ean3() {
        return cod_ean3;
    }

    public void setCod_ean3(String cod_ean3) {
        this.cod_ean3 = cod_ean3;
    }

    public String getDescricao_completa() {
        return descricao_completa;
    }

    public void setDescricao_completa(String descricao_completa) {
        this.descricao_completa = descricao_completa;
    }

    public String getDescricao_reduzida() {
        return descricao_reduzida;
    }

    public void setDescricao_reduzida(String descricao_reduzida) {
        this.descricao_reduzida = descricao_reduzida;
    }

    public String getFracionado() {
        return fracionado;
    }

    public void setFracionado(String fracionado) {
        this.fracionado = fracionado;
    }

    public String getEmb_venda() {
        return emb_venda;
    }

    public void setEmb_venda(String emb_venda) {
        this.emb_venda = emb_venda;
    }

    public String getData_cadastro() {
        return data_cadastro;
    }

    public void setData_cadastro(String data_cadastro) {
        this.data_cadastro = data_cadastro;
    }

    public String getSit_tributaria() {
        return sit_tributaria;
    }

    public void setSit_tributaria(String sit_tributaria) {
        this.sit_tributaria = sit_tributaria;
    }

    public String getIcms_venda() {
        return icms_venda;
    }

    public void setIcms_venda(String icms_venda) {
        this.icms_venda = icms_venda;
    }

    public String getNovo_custo() {
        return novo_custo;
    }

    public void setNovo_custo(String novo_custo) {
        this.novo_custo = novo_custo;
    }

    /**
     * Returns preco_venda; its setter is setPreco_venda.
     */
    public String getSalePrice() {
        return preco_venda;
    }

    public void setPreco_venda(String preco_venda) {
        this.preco_venda = preco_venda;
    }

    public String getCst() {
        return cst;
    }

    public void setCst(String cst) {
        this.cst = cst;
    }

    public String getNcm() {
        return ncm;
    }

    public void setNcm(String ncm) {
        this.ncm = ncm;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getDescontomaximo() {
        return descontomaximo;
    }

    public void setDescontomaximo(String descontomaximo) {
        this.descontomaximo = descontomaximo;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getEstoque() {
        return estoque;
    }

    /**
     * Sets estoque; the matching getter is getEstoque.
     */
    public void setStock(String estoque) {
        this.estoque = estoque;
    }

    /**
     * Copied from the full constructor; with the no-arg constructor it reads 0 until set.
     */
    public int getControlarGrade() {
        return controlarGrade;
    }

    public void setControlarGrade(int controlarGrade) {
        this.controlarGrade = controlarGrade;
    }

    public String getEmLinha() {
        return emLinha;
    }

    public void setEmLinha(String emLinha) {
        this.emLinha = emLinha;
    }

    public Double getQtdItens() {
        return qtdItens;
    }

    public void setQtdItens(Double qtdItens) {
        this.qtdItens = qtdItens;
    }

    /**
     * Returns null when the product came from the no-arg constructor and the value was never set,
     * so unboxing it to a double would throw NullPointerException.
     */
    public Double getQtd_emb_venda() {
        return qtd_emb_venda;
    }

    public void setQtd_emb_venda(Double qtd_emb_venda) {
        this.qtd_emb_venda = qtd_emb_venda;
    }



    /**
     * These four per-item discount and surcharge values are never set by either constructor, so
     * their getters return null until the setters run.
     */
    public String getVlrdescitem() {
        return vlrdescitem;
    }

    public void setVlrdescitem(String vlrdescitem) {
        this.vlrdescitem = vlrdescitem;
    }

    public String getVlracresitem() {
        return vlracresitem;
    }

    public void setVlracresitem(String vlracresitem) {
        this.vlracresitem = vlracresitem;
    }

    public String getPercacresitem() {
        return percacresitem;
    }

    public void setPercacresitem(String percacresitem) {
        this.percacresitem = percacresitem;
    }

    public String getPercdescitem() {
        return percdescitem;
    }

    public void setPercdescitem(String percdescitem) {
        this.percdescitem = percdescitem;
    }

    /**
     * True only when utilizaMix is exactly -1; 0, which is the value after the no-arg constructor,
     * and every other value give false.
     */
    public boolean isEnabledMix() {
        return this.utilizaMix == -1;
    }

    public int getUtilizaMix() {
        return utilizaMix;
    }

    public void setUtilizaMix(int utilizaMix) {
        this.utilizaMix = utilizaMix;
    }
}
