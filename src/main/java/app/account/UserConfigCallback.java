/*
 * Applies the user-config reply. When both the HTTP status and the body report success, it checks
 * the Algorithm-Version header and starts SecretUpdator for any non-empty version other than "0".
 * It then stores the settings via UserConfig.updateConfig.
 */
package app.account;

import android.text.TextUtils;

import com.fentadex.logistics.LogisticsApplication;
import app.model2.DataResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecretUpdator;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

import okhttp3.Headers;

final class UserConfigCallback implements Callback<DataResponse<UserConfigApi.UserConfig>> {
    @Override
    public void onResponse(Call<DataResponse<UserConfigApi.UserConfig>> call,
                           Response<DataResponse<UserConfigApi.UserConfig>> response) {
        if (response != null && response.isSuccessful() && response.body() != null) {
            if (response.body().isSuccess()) {
                Headers headers = response.getRawResponse().headers();
                if (headers != null) {
                    String version = headers.get("Algorithm-Version");
                    // An absent or empty header, or "0", leaves SecretUpdator alone; any other
                    // value, such as "2", starts it with that version.
                    if (!TextUtils.isEmpty(version) && !"0".equals(version)) {
                        SecretUpdator.start(LogisticsApplication.getInstance(), version);
                    }
                }
                UserConfigApi.UserConfig.updateConfig(response.body().getInfo());
            }
        }
    }

    /**
     * Failures are ignored, so stored preferences keep their previous values.
     */
    @Override
    public void onFailure(Call<DataResponse<UserConfigApi.UserConfig>> call, Throwable t) {

    }
}
