/*
 * Saves the user's goods-notification switch locally after the request from
 * SubscribeRepository.setPushConfig returns.
 */
package subscribe;

import com.fentadex.logistics.model.AppPreferences;
import com.lorvonix.lib.commonbusiness.ymmbase.network.IDataStream;
import com.lorvonix.lib.commonbusiness.ymmbase.network.LiveCallback;

import app.model2.ApiResponse;

class SubscribeSwitchCallback extends LiveCallback<ApiResponse> {

    final SubscribeRepository repository;
    final boolean enabled;

    SubscribeSwitchCallback(SubscribeRepository repository, IDataStream<ApiResponse> stream, boolean enabled) {
        super(stream);
        this.repository = repository;
        this.enabled = enabled;
    }

    @Override
    public void onPostData(ApiResponse response) {
        super.onPostData(response);
        // The saved value is the one the request was built with, not a value read from the
        // response.
        AppPreferences.setReceiveGoodsNotify(enabled);
    }
}
