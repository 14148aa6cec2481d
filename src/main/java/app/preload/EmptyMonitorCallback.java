/*
 * No-op callback for MonitorPingApi: requests are sent, and both responses and failures are
 * dropped.
 */
package app.preload;

import app.model2.ApiResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

final class EmptyMonitorCallback implements Callback<ApiResponse> {
    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {

    }
}
