/*
 * Exposes the service that requests advertisements for a city id; the caller builds an AdsRequest,
 * runs the Call and reads the ads string.
 */
package app.preload;

import app.model2.ApiRequest;
import app.model2.ApiResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class AdsApi {

    public static class AdsRequest implements ApiRequest {
        private long cityId;

        public AdsRequest(long cityId) {
            this.cityId = cityId;
        }
    }

    public static class AdsResponse extends ApiResponse {

        /**
         * Starts as an empty string, so getAds returns "" rather than null when the reply has no
         * ads field.
         */
        private String ads = "";

        public String getAds() {
            return ads;
        }
    }

    public interface AdsService {
        @POST("/logistics/user/getads")
        Call<AdsResponse> requestAds(@Body AdsRequest request);
    }

    public static AdsService getAdsService() {
        return ServiceManager.getService(AdsService.class);
    }
}
