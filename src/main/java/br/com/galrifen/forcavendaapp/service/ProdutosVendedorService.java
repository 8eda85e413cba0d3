/*
 * Downloads the seller product links in pages by offset and limit; getTotalProdutosUpdate gives
 * the total to page against, and neither call takes a date.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.bean.ProdutosVendedor;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ProdutosVendedorService {

    @GET("produtos_vendedor/{offset}/{limit}")
    Call<List<ProdutosVendedor>> listProdutosWithLimitAndfSet(@Path("offset") Integer offset, @Path("limit") Integer limit);

    @GET("produtos_vendedor/buscarTotalUpdates")
    Call<Long> getTotalProdutosUpdate();

}
