/*
 * Holds one state (UF) row from the estados table. Only sigla has a getter, so idEstado,
 * codigoIbge and nome can be set from outside but are never read back through this class.
 */
package br.com.galrifen.forcavendaapp.bean;

/**
 * Estado (UF) da tabela estados.
 */
public class EstadoBean {

    private Integer idEstado;
    private String codigoIbge;
    private String sigla;
    private String nome;

    public void setIdEstado(Integer idEstado) {
        this.idEstado = idEstado;
    }

    public void setCodigoIbge(String codigoIbge) {
        this.codigoIbge = codigoIbge;
    }

    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
