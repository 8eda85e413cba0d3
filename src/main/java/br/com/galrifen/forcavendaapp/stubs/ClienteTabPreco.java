/*
 * Links a customer code to a price table id, and sorts by customer code.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class ClienteTabPreco implements Comparable<ClienteTabPreco> {

    public Integer id;
    public Integer codcliente;
    public Integer idtabpreco;

    public ClienteTabPreco() {
        id = 0;
        codcliente = 0;
        idtabpreco = 0;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id){
        this.id = id;
    }


    /**
     * Orders by codcliente ascending and ignores id and idtabpreco, so two links for customer 5
     * compare as 0 while 3 against 5 gives -1. The Integer values are unboxed, so a null
     * codcliente on either side throws NullPointerException.
     */
    @Override
    public int compareTo(ClienteTabPreco clienteTabPreco) {
        if (this.codcliente < clienteTabPreco.codcliente) {
            return -1;
        }
        if (this.codcliente > clienteTabPreco.codcliente) {
            return 1;
        }
        return 0;
    }
}
