/*
 * Product calls: a paged download since a last-update date with a matching count call, an unpaged
 * download, and paged document downloads with their own total. The number of segments separates
 * the product variants: a date segment alone, or a date followed by offset and limit.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.stubs.Documentos;
import br.com.galrifen.forcavendaapp.stubs.ProductStub;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ProdutosService {

    @GET("produto/{DataUltimaAtualizacao}/{offset}/{limit}")
    Call<List<ProductStub>> listProdutosWithLimitAndfSet(@Path("DataUltimaAtualizacao") String DataUltimaAtualizacao, @Path("offset") Integer offset, @Path("limit") Integer limit);

    @GET("produto/buscarTotalUpdates/{DataUltimaAtualizacao}")
    Call<Long> getTotalProdutosUpdate(@Path("DataUltimaAtualizacao") String DataUltimaAtualizacao);

    @GET("produto/{DataUltimaAtualizacao}")
    Call<List<ProductStub>> listProdutos(@Path("DataUltimaAtualizacao") String DataUltimaAtualizacao);

    @GET("documentos/{offset}/{limit}")
    Call<List<Documentos>> listImagem(@Path("offset") Integer offset, @Path("limit") Integer limit);

    @GET("documentos/buscarTotalUpdates/")
    Call<Long> getTotalImagem();

    /**
     * Uses the same GET path and argument as listProdutos, so it sends the identical request under
     * another name.
     */
    @GET("produto/{DataUltimaAtualizacao}")
    Call<List<ProductStub>> getProdutoMateriaPrima(@Path("DataUltimaAtualizacao") String DataUltimaAtualizacao);
}
