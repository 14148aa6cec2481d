/*
 * Posts the user's id, phone and app type to config/getConfig on each config server URL given to
 * ConfigManager.init, in order. It stops at the first answer that succeeds and stores its configs
 * with ConfigManager.update. A failed call, an unsuccessful HTTP status, an empty body or an
 * unsuccessful result moves on to the next URL. When every URL fails, nothing is stored and no
 * listener is told.
 */
package com.lorvonix.lib_config_center;

import android.content.Context;

import com.google.gson.JsonElement;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** Fetches the configs for this user and app from the config server into {@link ConfigManager}. */
public class GetConfigService {

    interface Api {
        @POST("config/getConfig")
        Call<ConfigResponse> getConfig(@Body ConfigRequest request);
    }

    static class ConfigRequest {
        String userId;
        String phone;
        int appType;

        ConfigRequest(String userId, String phone, int appType) {
            this.userId = userId;
            this.phone = phone;
            this.appType = appType;
        }
    }

    static class ConfigResponse extends BaseResponse {
        Map<String, JsonElement> configs;
    }

    /** Tries the config server URLs in order until one answers with result 1. */
    public static void requestConfig(Context context, String userId, String phone, int appType) {
        // Before ConfigManager.init the URL list is null, and nothing is requested.
        request(ConfigManager.getInstance().getUrls(), 0, new ConfigRequest(userId, phone, appType));
    }

    private static void request(final String[] urls, final int index, final ConfigRequest request) {
        // Ends the chain: with two URLs, index 2 stops the chain after both have failed.
        if (urls == null || index >= urls.length) {
            return;
        }
        ServiceManager.getService(urls[index], Api.class).getConfig(request).enqueue(new Callback<ConfigResponse>() {
            @Override
            public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
                ConfigResponse body = response.body();
                if (response.isSuccessful() && body != null && body.isSuccess()) {
                    ConfigManager.getInstance().update(body.configs);
                } else {
                    request(urls, index + 1, request);
                }
            }

            @Override
            public void onFailure(Call<ConfigResponse> call, Throwable t) {
                // The same request object is reused for every URL.
                request(urls, index + 1, request);
            }
        });
    }
}
