/*
 * Fetches open receivables in pages by offset and limit; a separate call returns the total count,
 * so the paging can be planned.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.stubs.ContaReceber;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface FinanceiroService {

    @GET("financeiro/clientes/contaEmAberto/{offset}/{limit}")
    Call<List<ContaReceber>> pegaContasEmAberta(@Path("offset") Integer offset, @Path("limit") Integer limit);

    @GET("financeiro/clientes/contaEmAberto/total")
    Call<Long> pegaContasEmAbertaTotal();
}
