/*
 * Links an order item to a price table through three Integer ids, and inherits the rest of its
 * state from OrderStub. The class is Serializable.
 */
package br.com.galrifen.forcavendaapp.stubs;

import java.io.Serializable;

public class ItemOrderStubTabPrices extends OrderStub implements Serializable {

    private Integer id;
    private Integer iditemorcamento;
    private Integer idtabprecos;

    /**
     * The implicit super() call runs OrderStub's no-argument constructor before these three ids
     * are stored, so OrderStub must have one that this class can reach.
     */
    public ItemOrderStubTabPrices(Integer id, Integer iditemorcamento, Integer idtabprecos) {
        this.id = id;
        this.iditemorcamento = iditemorcamento;
        this.idtabprecos = idtabprecos;
    }

    /**
     * getId and setId work on this class's own private id field.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIditemorcamento() {
        return iditemorcamento;
    }

    public void setIditemorcamento(Integer iditemorcamento) {
        this.iditemorcamento = iditemorcamento;
    }

    public Integer getIdtabprecos() {
        return idtabprecos;
    }

    public void setIdtabprecos(Integer idtabprecos) {
        this.idtabprecos = idtabprecos;
    }
}
