/*
 * Three health checks, for the server, the database and the version; each takes no arguments and
 * returns a Status.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.stubs.Status;

import retrofit2.Call;
import retrofit2.http.GET;

public interface StatusService {

    @GET("status/servidor")
    Call<Status> statusServidor();

    @GET("status/banco")
    Call<Status> statusBanco();

    @GET("status/versao")
    Call<Status> statusVersao();
}
