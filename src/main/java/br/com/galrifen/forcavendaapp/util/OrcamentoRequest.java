/*
 * Wraps an OrderStub so that Gson writes and reads it under the JSON key "orcamento", with plain
 * getter and setter access.
 */
package br.com.galrifen.forcavendaapp.util;

import br.com.galrifen.forcavendaapp.stubs.OrderStub;

import com.google.gson.annotations.SerializedName;

public class OrcamentoRequest {

    @SerializedName("orcamento")
    private OrderStub orderStub;

    public OrderStub getOrcamento() {
        return orderStub;
    }

    public void setOrcamento(OrderStub orderStub) {
        this.orderStub = orderStub;
    }
}
