package br.com.galrifen.forcavendaapp.bean;

import java.io.Serializable;

/**
 * Forma de pagamento da tabela desconto_limpel. Serializable porque segue como extra de Intent
 * ("formaPgto", "formapgto") entre as telas do pedido.
 */
public class Cod_PagamentoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String codigo;
    public String descricao;
    public String percentual;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getPercentual() {
        return percentual;
    }

    public void setPercentual(String percentual) {
        this.percentual = percentual;
    }
}
