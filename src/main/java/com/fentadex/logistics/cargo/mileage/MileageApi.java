/*
 * Service interface obtained through ServiceManager: one POST returns the mileage for a start and
 * end place, the other lists map mileage plugin apps.
 */
package com.fentadex.logistics.cargo.mileage;

import com.lorvonix.lib.network.core.Call;

import app.plugin.PluginListResponse;
import api.model.PlaceholderModel;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MileageApi {

    @POST("/ymm-map-web/mileage/getmileage")
    Call<MileageResponse> getMileage(@Body MileageRequest request);

    /**
     * Takes a PlaceholderModel as the request body.
     */
    @POST("/ymm-map-web/mileage/getmapmileageapps")
    Call<PluginListResponse> getMapMileageApps(@Body PlaceholderModel model);
}
