/*
 * Retrofit-annotated interface: the request object is sent as the POST body and the reply is read
 * as NearbyCountResponse.
 */
package api;

import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Number of cargoes near the chosen route (the "nearby" tab of the cargo list).
 */
public interface NearbyCargoService {
    @POST("/cargo-notify-app/cargo/getnearbycount")
    Call<NearbyCountResponse> getNearbyCount(@Body NearbyCountRequest request);
}
