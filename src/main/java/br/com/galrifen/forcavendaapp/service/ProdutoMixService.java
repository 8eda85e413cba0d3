/*
 * Fetches the whole product mix list in one call, with no filter and no paging.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.stubs.ProductMixStub;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ProdutoMixService {

    @GET("product-mix")
    Call<List<ProductMixStub>> getAllProdutosMix();

}
