/*
 * Order calls: sending one order or a list of orders, fetching the last order for a device code,
 * sales reports by customer or by seller over a date range, a customer's recent sales, a seller's
 * orders, and price table lookups posted as request bodies.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.stubs.HistoricoVendasClienteSTUBS;
import br.com.galrifen.forcavendaapp.stubs.ItemOrderStubTabPrices;
import br.com.galrifen.forcavendaapp.stubs.OrderStub;
import br.com.galrifen.forcavendaapp.stubs.RetornaOrcamentos;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface OrderService {

    @POST("orcamento")
    Call<OrderStub> createOrderStub(@Body OrderStub orderStub);

    /**
     * Overloads createOrderStub by parameter type. Java picks this version for a List argument,
     * and it posts to the sendlist path instead of orcamento.
     */
    @POST("orcamento/sendlist")
    Call<List<OrderStub>> createOrderStub(@Body List<OrderStub> orderStubs);

    @GET("orcamento/{codigoImei}")
    Call<OrderStub> ultimoPedido(@Path("codigoImei") String codigoImei);

    /**
     * Four segments in a fixed order: customer document, start date, end date, seller code;
     * relatorioPorVendedor uses the same shape under another path.
     */
    @GET("orcamento/relatorio/buscarprodutosporcliente/{cpf_cnpj}/{dataUltimaAtualizacao}/{dataUltimaAtualizacaoFinal}/{cod_vendedor}")
    Call<List<OrderStub>> relatorioPorCliente(@Path("cpf_cnpj") String cpf_cnpj, @Path("dataUltimaAtualizacao") String dataUltimaAtualizacao, @Path("dataUltimaAtualizacaoFinal") String dataUltimaAtualizacaoFinal, @Path("cod_vendedor") String cod_vendedor);

    @GET("orcamento/UltimaVendasCliente/{cpf_cnpj}")
    Call<List<HistoricoVendasClienteSTUBS>> listaHVC(@Path("cpf_cnpj") String cpf_cnpj);

    @GET("orcamento/relatorio/buscarprodutosporvendedor/{cnpjCliente}/{dataUltimaAtualizacao}/{dataUltimaAtualizacaoFinal}/{cod_vendedor}")
    Call<List<OrderStub>> relatorioPorVendedor(@Path("cnpjCliente") String cnpjCliente, @Path("dataUltimaAtualizacao") String dataUltimaAtualizacao, @Path("dataUltimaAtualizacaoFinal") String dataUltimaAtualizacaoFinal, @Path("cod_vendedor") String cod_vendedor);

    @GET("orcamento/RetornaOrcamentos/{cod_vendedor}")
    Call<List<RetornaOrcamentos>> RetornaOrcamentos(@Path("cod_vendedor") String cod_vendedor);

    /**
     * Posts a list of item price requests in one body and receives a list back;
     * itemOrcamentoTabPrecos does the same for a single item.
     */
    @POST("orcamento/sendlisttabelapreco")
    Call<List<ItemOrderStubTabPrices>> listTabelaPreco(@Body List<ItemOrderStubTabPrices> itemOrderStubTabPrices);

    @POST("orcamento/tabelapreco")
    Call<ItemOrderStubTabPrices> itemOrcamentoTabPrecos(@Body ItemOrderStubTabPrices itemOrderStubTabPrices);

}
