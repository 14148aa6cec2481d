/*
 * Sends a GET to each test URL from the remote config and drops the results. It uses @Url, so each
 * full URL replaces the service's base URL.
 */
package app.preload;

import app.model2.ApiResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib_config_center.ConfigManager;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public class UrlPingApi {

    public interface UrlPingService {
        @GET
        @Headers({"Set-Cookie:0", "With-Auth:0"})
        Call<ApiResponse> ping(@Url String url);
    }

    private final static Callback<ApiResponse> emptyCallback = new EmptyUrlPingCallback();

    public static void pingUrls() {
        String[] monitorUrls = ConfigManager.getInstance().getConfig().getTestConnUrlArray();
        // With a null array nothing is sent; each URL gets its own request, enqueued without
        // waiting for the previous one.
        if (monitorUrls != null) {
            for (String url : monitorUrls) {
                ServiceManager.getService(UrlPingService.class)
                        .ping(url).enqueue(emptyCallback);
            }
        }
    }
}
