/*
 * Asks the print server to print the order with the given code and returns the reply as text.
 */
package br.com.galrifen.forcavendaapp.service;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PrinterService {

    @GET("ImprimirOrcamento/{codigo}")
    Call<String> ImprimirOrcamento(@Path("codigo") String codigo);

}
