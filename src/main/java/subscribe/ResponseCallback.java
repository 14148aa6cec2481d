/*
 * Generic callback used by SubscribeRepository.updateQueryTime. It adds no local side effect to
 * the base LiveCallback handling.
 */
package subscribe;

import app.model2.ApiResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.IDataStream;
import com.lorvonix.lib.commonbusiness.ymmbase.network.LiveCallback;

class ResponseCallback extends LiveCallback<ApiResponse> {

    final SubscribeRepository repository;

    /**
     * Takes the caller's stream at construction, so each request gets a fresh instance.
     */
    ResponseCallback(SubscribeRepository repository, IDataStream<ApiResponse> stream) {
        super(stream);
        this.repository = repository;
    }

    @Override
    public void onPostData(ApiResponse response) {
        super.onPostData(response);
    }
}
