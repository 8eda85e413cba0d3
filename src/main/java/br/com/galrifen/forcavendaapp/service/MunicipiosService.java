/*
 * Downloads municipalities in pages by offset and limit, and getTotalUpdate returns the total;
 * neither call filters by date.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.bean.MunicipiosBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface MunicipiosService {

    @GET("municipios/buscarTotalUpdates/")
    Call<Long> getTotalUpdate();

    @GET("municipios/{offset}/{limit}")
    Call<List<MunicipiosBean>> listMunicipiosWithLimitAndfSet(@Path("offset") Integer offset, @Path("limit") Integer limit);

}
