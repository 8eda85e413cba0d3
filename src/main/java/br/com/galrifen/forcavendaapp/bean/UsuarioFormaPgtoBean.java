/*
 * Serializable holder that ties codVendedor to codFormaPgto under codigo, with a Date, all null
 * until set and unvalidated.
 */
package br.com.galrifen.forcavendaapp.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure, and changing
 * members can make earlier serialized instances unreadable.
 */
public class UsuarioFormaPgtoBean implements Serializable {

    private Integer codigo;
    private Integer codVendedor;
    private Integer codFormaPgto;
    private Date dataVersaoRegistro;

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

    public Integer getCodFormaPgto() {
        return codFormaPgto;
    }

    public void setCodFormaPgto(Integer codFormaPgto) {
        this.codFormaPgto = codFormaPgto;
    }

    public Date getDataVersaoRegistro() {
        return dataVersaoRegistro;
    }

    public void setDataVersaoRegistro(Date dataVersaoRegistro) {
        this.dataVersaoRegistro = dataVersaoRegistro;
    }
}
