/*
 * Declares the POST endpoints behind the promotion tasks. Retrofit annotations map each method to
 * a path and send its argument as the request body. Three calls take a placeholder body and one
 * takes an app-id parameter. Most return types are response classes nested in the tasks that use
 * them.
 */
package promotion.task;

import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.network.core.Call;

import api.model.AppIdParam;
import api.model.ListResponse;
import api.model.PlaceholderModel;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PromotionService {

    // 点炮
    @POST("/bid-app/transportOrder/getTransportOrderCount")
    Call<BigGunTask.BigGunResponse> getTransportOrderCount(@Body PlaceholderModel request);

    // 我的二维码
    @POST("/ymm-uc-app/service/getInvitationApp")
    Call<MyQrCodeTask.MyQrCodeResponse> getInvitationApp(@Body PlaceholderModel request);

    // 积分商城
    @POST("/ymm-uc-app/service/getApp")
    Call<PointsMarketTask.PointsMarketResponse> getApp(@Body AppIdParam request);


    // 商城
    @POST("/mall/jewelbox/getmailapps")
    Call<ListResponse<InnerAppRecord>> getMallApps(@Body PlaceholderModel request);

}
