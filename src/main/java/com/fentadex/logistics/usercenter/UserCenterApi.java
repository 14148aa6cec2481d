/*
 * Retrofit interface for user center calls: driver detail, placing a charge order, saving common
 * lines and fetching order status. Each is a POST with a JSON body, and every method sends the
 * same Set-Cookie and With-Auth header flags.
 */
package com.fentadex.logistics.usercenter;

import com.fentadex.logistics.pay.http.OrderInfoResponse;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import api.model.IdParam;
import api.model.PlaceholderModel;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserCenterApi {
    @Headers({"Set-Cookie:1", "With-Auth:1"})
    @POST("/ymm-info-app/person/driverdetail")
    Call<UserInfoResponse> getDriverDetail(
            @Body PlaceholderModel data);

    @Headers({"Set-Cookie:1", "With-Auth:1"})
    @POST("/ymm-info-app/depositorder/placechargeorder")
    Call<OrderInfoResponse> placeChargeOrder(
            @Body ChargeOrderHolder.ChargeOrderRequest data);

    @Headers({"Set-Cookie:1", "With-Auth:1"})
    @POST("/ymm-info-app/authenticate/updateCommonLines")
    Call<BaseResponse> saveCommonLines(@Body SaveFqLinesService.CommonLinesRequest request);

    /**
     * Order status uses a different path prefix from the other three calls.
     */
    @Headers({"Set-Cookie:1", "With-Auth:1"})
    @POST("/ymm-cargoorder-app/order/getOrderStatus")
    Call<OrderStatusResponse> getOrderStatus(@Body IdParam data);
}
