/*
 * Retrofit call that fetches company records for a last-update date, sent as one path segment.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.stubs.Empresa;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface EmpresaService {

    @GET("empresa/{DataUltimaAtualizacao}")
    Call<List<Empresa>> listByAltualizacao(@Path("DataUltimaAtualizacao") String DataUltimaAtualizacao);

}
