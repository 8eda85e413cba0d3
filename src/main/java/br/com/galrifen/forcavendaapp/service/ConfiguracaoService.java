/*
 * Retrofit declaration of the device configuration calls, keyed by the device code. Retrofit fills
 * each {name} segment from the matching @Path argument and percent-encodes it, so a date
 * containing a slash stays one segment. A null argument makes Retrofit throw instead of sending
 * the request. Each returned Call runs only once, through execute or enqueue.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.stubs.ConfigMobile;
import br.com.galrifen.forcavendaapp.stubs.Configuracao;
import br.com.galrifen.forcavendaapp.stubs.SemComodato;
import br.com.galrifen.forcavendaapp.stubs.VersaoSistema;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ConfiguracaoService {

    /**
     * Sends one last-update date per area (company, user, device, payment form), which makes five
     * segments after the device code; getConfiguracaoFull sends a single date instead.
     */
    @GET("configuracao/{codigoImei}/{DataUltimaAtualizacaoEmpresa}/{DataUltimaAtualizacaoUsuario}/{DataUltimaAtualizacaoDisposistivo}/{DataUltimaAtualizacaoFormPgto}")
    Call<Configuracao> getConfiguracao(@Path("codigoImei") String codigoImei,
                                       @Path("DataUltimaAtualizacaoEmpresa") String DataUltimaAtualizacaoEmpresa,
                                       @Path("DataUltimaAtualizacaoUsuario") String DataUltimaAtualizacaoUsuario,
                                       @Path("DataUltimaAtualizacaoDisposistivo") String DataUltimaAtualizacaoDisposistivo,
                                       @Path("DataUltimaAtualizacaoFormPgto") String DataUltimaAtualizacaoFormPgto);

    @GET("configuracao/{codigoImei}/{DataUltimaAtualizacao}")
    Call<Configuracao> getConfiguracaoFull(@Path("codigoImei") String codigoImei, @Path("DataUltimaAtualizacao") String DataUltimaAtualizacao);

    @GET("ClienteSemCompraComodato/{vendedor}")
    Call<List<SemComodato>> listaSemComodato(@Path("vendedor")String vendedor);

    @GET("configuracao/versaosistema")
    Call<List<VersaoSistema>> getVersaoSistema();

    /**
     * The number of segments after the device code tells these variants apart: here there are
     * none, in getConfiguracaoFull one, and above five.
     */
    @GET("configuracao/{codigoImei}")
    Call<List<ConfigMobile>> DispositivoEstaAtivado(@Path("codigoImei") String codigoImei);
}
