/*
 * Sends a GET ping to each base URL listed in the remote config and ignores the results. One
 * OkHttp builder is copied from the default configuration with retry on connection failure turned
 * off. That builder is shared by the CommonConfig built for every base URL.
 */
package app.preload;

import app.model2.ApiResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.CommonConfig;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib_config_center.ConfigManager;

import okhttp3.OkHttpClient;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public class MonitorPingApi {
    public interface MonitorPingService {
        @GET("/web-monitor/ping.html")
        @Headers({"Set-Cookie:0", "With-Auth:0"})
        Call<ApiResponse> ping();
    }

    private final static Callback<ApiResponse> emptyCallback = new EmptyMonitorCallback();

    public static void ping() {
        String[] monitorPingUrl = ConfigManager.getInstance().getConfig().getPingUrlArray();
        // A null array from the config sends nothing; an empty one loops zero times.
        if (monitorPingUrl != null) {
            OkHttpClient.Builder builder = CommonConfig.getDefault()
                    .okHttpBuilder().build().newBuilder();
            builder.retryOnConnectionFailure(false);
            for (String baseUrl : monitorPingUrl) {
                ServiceManager.getService(new CommonConfig(baseUrl, builder), MonitorPingService.class)
                        .ping().enqueue(emptyCallback);
            }
        }
    }
}
