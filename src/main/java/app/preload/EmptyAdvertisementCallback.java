/*
 * Discards both the response and the failure. AdvertisementApi's one-argument fetch passes it as
 * the delegate, so the saver still runs while no caller is notified.
 */
package app.preload;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

final class EmptyAdvertisementCallback implements Callback<AdvertisementApi.AdvertisementResponse> {
    @Override
    public void onResponse(Call<AdvertisementApi.AdvertisementResponse> call, Response<AdvertisementApi.AdvertisementResponse> response) {

    }

    @Override
    public void onFailure(Call<AdvertisementApi.AdvertisementResponse> call, Throwable t) {

    }
}
