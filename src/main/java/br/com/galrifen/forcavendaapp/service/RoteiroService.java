/*
 * Route calls for one seller: a paged fetch since a version date, the total for that seller and
 * date, and a bulk upload of the route list.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.stubs.Roteiro;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RoteiroService {

    @GET("roteiro/{codigoVendedor}/{dataVersao}/{offset}/{limit}")
    Call<List<Roteiro>> buscarPelaDataVersao(@Path("limit") Integer limit,
                                           @Path("offset") Integer offset,
                                           @Path("dataVersao") String dataVersao,
                                           @Path("codigoVendedor") Integer codigoVendedor);

    @GET("roteiro/buscarTotalUpdates/{codigoVendedor}/{dataVersao}")
    Call<Long> buscarTotalPelaDataVersao(@Path("dataVersao") String dataVersao, @Path("codigoVendedor") Integer codigoVendedor);

    // Enviar os dados para a API do servidor
    @POST("roteiro")
    Call<List<Roteiro>> salvarTodos(@Body List<Roteiro> roteiroList);
}
