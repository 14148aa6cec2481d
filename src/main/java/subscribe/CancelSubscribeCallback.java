/*
 * Removes a cancelled subscription from the local search store once the cancel request's reply
 * arrives. SubscribeRepository.cancelSubscribe builds one instance per request.
 */
package subscribe;

import com.fentadex.logistics.LogisticsApplication;
import com.lorvonix.lib.commonbusiness.ymmbase.network.IDataStream;
import com.lorvonix.lib.commonbusiness.ymmbase.network.LiveCallback;

import app.model2.ApiResponse;
import category.store.SearchDao;

class CancelSubscribeCallback extends LiveCallback<ApiResponse> {

    final SubscribeRepository repository;
    final long subscribeId;

    CancelSubscribeCallback(SubscribeRepository repository, IDataStream<ApiResponse> stream, long subscribeId) {
        super(stream);
        this.repository = repository;
        this.subscribeId = subscribeId;
    }

    @Override
    public void onPostData(ApiResponse response) {
        // The base handling runs first. The row is then deleted by user id plus "_" plus
        // subscribeId, so user 42 and id 7 give "42_7", the same key form SubscribeListCallback
        // stores.
        super.onPostData(response);
        //取消订阅跟据id在数据库中删除
        SearchDao.getInstance().deleteById(LogisticsApplication.getInstance(), RouteTextUtils.buildKey(subscribeId));
    }
}
