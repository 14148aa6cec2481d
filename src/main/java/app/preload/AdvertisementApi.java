/*
 * Fetches the advertisement list for the current user and city and stores it through
 * AdvertisementSaver. Each fetch wraps the caller's callback in a BackgroundCallback. On a
 * successful reply the saver runs on a worker thread first, and the caller's callback is posted
 * afterwards. The one-argument overload supplies a callback that ignores the result.
 */
package app.preload;

import app.model2.ApiRequest;
import app.model2.ApiResponse;
import common.callback.ResultCallback;
import com.fentadex.logistics.model.Advertisement;
import com.fentadex.logistics.model.AppPreferences;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class AdvertisementApi {
    public interface AdvertisementService {
        @Headers({"Set-Cookie:0", "With-Auth:0"})
        @POST("/advert-web/user/getAdvertisementList")
        Call<AdvertisementResponse> requestAdvertisements(@Body AdvertisementRequest request);
    }

    public static class AdvertisementRequest implements ApiRequest {
        /**
         * updateTime comes from the caller, while userId and cityId are read from AppPreferences
         * when the request is built. A request built before login or a city change keeps the old
         * values.
         */
        private long updateTime;
        private long userId;
        private long cityId;
        /**
         * Every request is sent as APP_DRIVER.
         */
        private int appType = APP_DRIVER;

        private static final int APP_DRIVER = 1;
        private static final int APP_SHIPPER = 2;
        private static final int APP_LINE = 3;

        public AdvertisementRequest(long updateTime) {
            this.updateTime = updateTime;
            userId = AppPreferences.getUserId();
            cityId = AppPreferences.getLastCityId();
        }
    }

    public static class AdvertisementResponse extends ApiResponse {
        private List<Advertisement> list;

        public List<Advertisement> getList() {
            return list;
        }
    }

    private final static Callback<AdvertisementResponse> emptyCallback = new EmptyAdvertisementCallback();
    private static ResultCallback<AdvertisementResponse> listener = new AdvertisementSaver();

    public static void fetchAdvertisements(long updateTime, Callback<AdvertisementResponse> delegate) {
        ServiceManager.getService(AdvertisementService.class)
                .requestAdvertisements(new AdvertisementRequest(updateTime))
                .enqueue(new BackgroundCallback<>(delegate, listener));
    }

    public static void fetchAdvertisements(long updateTime) {
        // Saving still happens through the listener; only the caller-side notification is dropped.
        fetchAdvertisements(updateTime, emptyCallback);
    }

}
