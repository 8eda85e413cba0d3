/*
 * Record for a price table: an id, a description and the integer permitirdesc, all started at zero
 * or empty so none begin null.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class CadTabPreco {

    public Integer id;
    public String descricao;
    public Integer permitirdesc;


    public CadTabPreco() {
        id = 0;
        descricao = "";
        permitirdesc = 0;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id){
        this.id = id;
    }
}
