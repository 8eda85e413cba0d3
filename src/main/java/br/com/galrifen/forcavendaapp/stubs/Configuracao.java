/*
 * Groups the configuration lists: mobile settings, companies, users, discounts, user payment forms
 * and vendor products. Callers fill it through the setters and read it through the getters. Only
 * getListEmpresa creates its list when needed; each other getter returns whatever was set, which
 * is null if nothing was.
 */
package br.com.galrifen.forcavendaapp.stubs;

import br.com.galrifen.forcavendaapp.bean.ProdutosVendedor;

import java.util.ArrayList;
import java.util.List;

public class Configuracao {

    /**
     * The field is named listaConfigMobile, while its accessors are named getListConfigMobile and
     * setListConfigMobile.
     */
    private List<ConfigMobile> listaConfigMobile;
    private List<Empresa> listEmpresa;
    private List<Usuario> listUsuario;
    private List<Desconto> listDesconto;
    private List<UsuarioFormaPgto> listUsuarioFormaPgto;
    private List<ProdutosVendedor> listProdutoVendedor;

    public List<ConfigMobile> getListConfigMobile() {
        return listaConfigMobile;
    }
    public void setListConfigMobile(List<ConfigMobile> value) {
        listaConfigMobile = value;
    }
    public List<Empresa> getListEmpresa() {
        // Creates an empty list the first time it is read, so callers can add companies without
        // checking for null. Later calls return that same list.
        if (listEmpresa == null) {
            listEmpresa = new ArrayList<Empresa>();
        }
        return listEmpresa;
    }
    public void setListEmpresa(List<Empresa> value) {
        listEmpresa = value;
    }

    /**
     * Unlike getListEmpresa, this returns null until setListUsuario has been called.
     */
    public List<Usuario> getListUsuario() {
        return listUsuario;
    }
    public void setListUsuario(List<Usuario> listUsuario) {
        this.listUsuario = listUsuario;
    }
    public List<Desconto> getListDesconto() {
        return listDesconto;
    }
    public void setListDesconto(List<Desconto> listDesconto) {
        this.listDesconto = listDesconto;
    }
    public List<UsuarioFormaPgto> getListUsuarioFormaPgto() {
        return listUsuarioFormaPgto;
    }
    public void setListUsuarioFormaPgto(List<UsuarioFormaPgto> listUsuarioFormaPgto) {
        this.listUsuarioFormaPgto = listUsuarioFormaPgto;
    }

    public List<ProdutosVendedor> getListProdutosVendedor() {
        return listProdutoVendedor;
    }
}
