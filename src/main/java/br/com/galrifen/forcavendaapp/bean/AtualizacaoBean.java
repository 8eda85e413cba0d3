/*
 * Pairs a table name with the text of its last update time; it is Serializable, so it can be
 * stored or passed whole.
 */
package br.com.galrifen.forcavendaapp.bean;

import java.io.Serializable;

public class AtualizacaoBean implements Serializable {

    private String nome_tabela;

    private String data_ultima_atualizacao;

    public AtualizacaoBean() {
    }

    public String getNome_tabela() {
        return nome_tabela;
    }

    public void setNome_tabela(String nome_tabela) {
        this.nome_tabela = nome_tabela;
    }

    /**
     * Returns "" rather than null when no date was set, so callers can compare or concatenate it
     * without a null check.
     */
    public String getData_ultima_atualizacao() {
        if(data_ultima_atualizacao==null){
            return  "";
        }else {
            return data_ultima_atualizacao;
        }
    }

    public void setData_ultima_atualizacao(String data_ultima_atualizacao) {
        this.data_ultima_atualizacao = data_ultima_atualizacao;
    }
}
