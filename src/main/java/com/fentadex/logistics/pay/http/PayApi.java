/*
 * Retrofit endpoint declarations for the payment flow: driver pay info, placing an order,
 * assigning an order to pay, reading order status and fetching the success tips. The three order
 * calls carry the Is-Encrypt, With-Auth and Set-Cookie headers. The pay-info and tips calls send
 * no extra headers.
 */
package com.fentadex.logistics.pay.http;

import com.lorvonix.lib.network.core.Call;

import api.model.IdParam;
import api.model.InfoResponse;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PayApi {
    @POST("/ymm-cargoorder-app/pai/getDriverPayInfoNew")
    Call<InfoResponse<PayInfoV5>> getDriverPayInfo(@Body IdParam request);

    @Headers({"Is-Encrypt:1", "With-Auth:1", "Set-Cookie:1"})
    @POST("/ymm-cargoorder-app/order/placecargoorder")
    Call<OrderInfoResponse> placeOrder(@Body PayRequests.PlaceOrderRequest request);

    @Headers({"Is-Encrypt:1", "With-Auth:1", "Set-Cookie:1"})
    @POST("/ymm-cargoorder-app/order/orderassigntopay")
    Call<OrderInfoResponse> assignOrderToPay(@Body PayRequests.OrderAssignRequest request);

    @Headers({"Is-Encrypt:1", "With-Auth:1", "Set-Cookie:1"})
    @POST("/ymm-cargoorder-app/order/getOrderStatus")
    Call<OrderStatusResponse> getOrderStatus(@Body PayRequests.OrderStatusRequest request);

    @POST("/ymm-cargoorder-app/order/paymentSuccessTips")
    Call<PaymentSuccessResponse> getPaymentSuccessTips(@Body IdParam request);

}
