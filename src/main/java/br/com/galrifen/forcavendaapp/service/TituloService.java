/*
 * Fetches a customer's titles, either all of them or only those changed since a last-update date.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.bean.TituloBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface TituloService {

    @GET("titulos/{codCliente}")
    Call<List<TituloBean>> listAllTituloByCodCliente(@Path("codCliente") String codCliente);

    /**
     * The date segment comes before the customer code here.
     */
    @GET("titulos/{DataUltimaAtualizacao}/{codCliente}")
    Call<List<TituloBean>> listAllTituloByDateAndCliente(@Path("DataUltimaAtualizacao") String dataUltimaAtualizacao, @Path("codCliente") String codCliente);

}
