/*
 * Retrofit interface whose methods each POST a request body and return a library Call typed to the
 * reply. The route search and the nearby search share CargoesWithRecommendsResponse, so one
 * parsing path serves both; the prompt call returns only a count.
 */
package com.fentadex.logistics.network.services;

import com.fentadex.logistics.network.request.CargoesRequest;
import com.fentadex.logistics.network.request.CargoesWithRecommendsRequest;
import com.fentadex.logistics.network.request.NearbyCargoPromptRequest;
import com.fentadex.logistics.network.response.CargoesWithRecommendsResponse;
import com.fentadex.logistics.network.response.NearbyCargoPromptResponse;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** Cargo search of one route (with recommended routes) and of the area near its start. */
public interface CargoService {

    @POST("/ymm-cargo-search-app/cargo/searchCargosWithRecommends")
    Call<CargoesWithRecommendsResponse> getCargoesWithRecommends(@Body CargoesWithRecommendsRequest request);

    /**
     * Takes the plain CargoesRequest rather than the recommends request, yet its reply type still
     * has recommendedRoutes.
     */
    @POST("/ymm-cargo-search-app/cargo/searchnearbyCargos")
    Call<CargoesWithRecommendsResponse> getNearbyCargoes(@Body CargoesRequest request);

    /**
     * Posts the start and end values and gets back the count and the red-dot flag.
     */
    @POST("/ymm-cargo-search-app/cargo/nearbyCargoPrompt")
    Call<NearbyCargoPromptResponse> getNewCargoPrompt(@Body NearbyCargoPromptRequest request);
}
