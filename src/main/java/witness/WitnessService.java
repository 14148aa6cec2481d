/*
 * Retrofit interface that posts the id as the request body to fetch a witness status.
 */
package witness;

import com.lorvonix.lib.network.core.Call;

import api.model.IdParam;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WitnessService {
    @POST("/ymm-cargoorder-app/witness/getWitnessStatus")
    Call<WitnessStatus> getWitnessStatus(@Body IdParam param);
}
