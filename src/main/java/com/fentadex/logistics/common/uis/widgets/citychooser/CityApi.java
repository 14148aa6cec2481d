/*
 * Retrofit interface whose single POST call returns the start-city, end-city and province code
 * lists.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import api.model.PlaceholderModel;

import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CityApi {

    @POST("/ymm-info-app/city/getcity")
    Call<CityListResponse> fetchCities(@Body PlaceholderModel placeholderModel);

}
