/*
 * Customer calls: a paged download of customers changed since a date with its count, a full
 * download and a batch upload. getCEP's relative path fits ENDERECO_BUSCAR_CEP, and
 * getClienteBySite looks a customer up by CPF or CNPJ.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.stubs.Cep;
import br.com.galrifen.forcavendaapp.stubs.ClienteSite;
import br.com.galrifen.forcavendaapp.stubs.CustomerStub;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CustomerService {

    /**
     * Offset and limit page the list; getTotalClientesUpdate, called with the same date, gives the
     * total to page against.
     */
    @GET("clientes/{DataUltimaAtualizacao}/{offset}/{limit}")
    Call<List<CustomerStub>> listClientesWithLimitAndfSet(@Path("DataUltimaAtualizacao") String DataUltimaAtualizacao, @Path("offset") Integer offset, @Path("limit") Integer limit);

    @GET("clientes/buscarTotalUpdates/{DataUltimaAtualizacao}")
    Call<Long> getTotalClientesUpdate(@Path("DataUltimaAtualizacao") String DataUltimaAtualizacao);

    @GET("clientes/{DataUltimaAtualizacao}")
    Call<List<CustomerStub>> listClientes(@Path("DataUltimaAtualizacao") String DataUltimaAtualizacao);

    /**
     * Posts the whole list as one request body through the Retrofit converter and expects a list
     * back.
     */
    @POST("clientes/")
    Call <List<CustomerStub>> createCustomer(@Body List<CustomerStub> customerStubs);

    /**
     * Retorna o endereço do CEP informado
     *
     * @param cep CEP a consultar
     * @return dados do endereço
     */
    @GET("{cep}/json/")
    Call<Cep> getCEP(@Path("cep") String cep);

    /**
     * Site
     */

    @GET("baseclientes/{cpfCgc}")
    Call<ClienteSite> getClienteBySite(@Path("cpfCgc") String cpfCgc);
}
