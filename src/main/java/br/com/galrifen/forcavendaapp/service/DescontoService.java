/*
 * Retrofit call that fetches the discount list for a last-update date, sent as a single path
 * segment.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.stubs.Desconto;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface DescontoService {

    @GET("desconto/{DataUltimaAtualizacao}")
    Call<List<Desconto>> listByAltualizaocao(@Path("DataUltimaAtualizacao") String DataUltimaAtualizacao);

}
