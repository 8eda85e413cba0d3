/*
 * Price table calls: posting the links between customers and price tables, paged fetches of those
 * links and of the price table list, and paged product prices since a date with a total count.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.stubs.CadTabPreco;
import br.com.galrifen.forcavendaapp.stubs.ClienteTabPreco;
import br.com.galrifen.forcavendaapp.stubs.ProdutosTabPrecos;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TabelaPrecoService {

    @POST("clientetabpreco/atualizacao")
    Call <List<ClienteTabPreco>> atualizarVinculacao(@Body List<ClienteTabPreco> clienteTabPrecos);

    @GET("clientetabpreco/{offset}/{limit}")
    Call<List<ClienteTabPreco>> buscaClienteTabPrecos(@Path("offset")Integer offset, @Path("limit") Integer limit);

    @GET("cadtabpreco/{offset}/{limit}")
    Call<List<CadTabPreco>> listaCadTabPreco(@Path("offset")Integer offset, @Path("limit") Integer limit);

    /**
     * Unlike the other paged calls here, this one also filters by last-update date; getTotal takes
     * no date.
     */
    @GET("produtostabprecos/{DataUltimaAtualizacao}/{offset}/{limit}")
    Call<List<ProdutosTabPrecos>> listaDeProdutosTabPrecos(@Path("DataUltimaAtualizacao") String DataUltimaAtualizacao, @Path("offset") Integer offset,@Path("limit") Integer limit);

    @GET("produtostabprecos/buscarTotalUpdates")
    Call<Long> getTotal();
}
