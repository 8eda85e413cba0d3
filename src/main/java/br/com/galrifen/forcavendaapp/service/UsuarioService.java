/*
 * Fetches users, either the whole list or only those changed since a given last-update date.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.stubs.Usuario;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface UsuarioService {

    @GET("usuario/")
    Call<List<Usuario>> listAllUsuarios();

    @GET("usuario/{DataUltimaAtualizacao}")
    Call<List<Usuario>> listByAltualizaocao(@Path("DataUltimaAtualizacao") String DataUltimaAtualizacao);

}
