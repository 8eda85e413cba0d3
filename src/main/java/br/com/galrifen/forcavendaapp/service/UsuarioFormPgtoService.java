/*
 * Fetches the user payment forms changed since a last-update date, which is sent as one path
 * segment.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.stubs.UsuarioFormaPgto;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface UsuarioFormPgtoService {

    @GET("formapgto/{DataUltimaAtualizacao}")
    Call<List<UsuarioFormaPgto>> listFormPgto(@Path("DataUltimaAtualizacao") String DataUltimaAtualizacao);

}
