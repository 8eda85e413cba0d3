package br.com.galrifen.forcavendaapp.bean;

import java.io.Serializable;

/**
 * Tabela de preço mostrada no Spinner do pedido. Serializable porque segue como extra de Intent
 * ("tabelaPreco", "tabelapreco"). permitirdesc igual a -1 indica tabela que não permite desconto.
 */
public class Cod_TabelaPrecoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String codigo;
    private String descricao;
    public Integer permitirdesc;

    public Cod_TabelaPrecoBean(String codigo, String descricao, Integer permitirdesc) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.permitirdesc = permitirdesc;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }
}
