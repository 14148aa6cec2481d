/*
 * Mirrors a per-line push toggle into the local search store after the request made by
 * SubscribeRepository.triggerPush returns.
 */
package subscribe;

import com.fentadex.logistics.LogisticsApplication;
import com.lorvonix.lib.commonbusiness.ymmbase.network.IDataStream;
import com.lorvonix.lib.commonbusiness.ymmbase.network.LiveCallback;

import app.model2.ApiResponse;
import category.store.SearchDao;

class PushConfigCallback extends LiveCallback<ApiResponse> {

    final SubscribeRepository repository;
    final long searchId;
    final boolean enabled;

    PushConfigCallback(SubscribeRepository repository, IDataStream<ApiResponse> stream, long searchId, boolean enabled) {
        super(stream);
        this.repository = repository;
        this.searchId = searchId;
        this.enabled = enabled;
    }

    @Override
    public void onPostData(ApiResponse response) {
        super.onPostData(response);
        // Only a successful reply touches the store. The flag is written as 1 when enabled and 0
        // otherwise, keyed by the raw searchId rather than the user-prefixed key.
        if (response.isSuccess()) {
            SearchDao.getInstance().updatePushFlag(LogisticsApplication.getInstance(), searchId, enabled ? 1 : 0);
        }
    }
}
