/*
 * Declares the HTTP endpoints for coupons: the full coupon list with its switch, the list filtered
 * for an order, and a remind-max lookup. Each method returns a Call that the caller enqueues.
 */
package com.fentadex.commonbusiness.coupon;

import com.lorvonix.lib.network.core.Call;

import api.model.InfoResponse;
import api.model.PlaceholderModel;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CouponApi {
    /**
     * 优惠券列表和开关
     */
    @Headers({"Is-Encrypt:1", "With-Auth:1", "Set-Cookie:1"})
    @POST("/ymm-info-app/coupon/couponList")
    Call<CouponListResponse> getCouponList(@Body PlaceholderModel model);

    /**
     * 过滤后的可用优惠券列表
     */
    @Headers({"Is-Encrypt:1", "With-Auth:1", "Set-Cookie:1"})
    @POST("/ymm-info-app/coupon/orderableCouponList")
    Call<CouponListResponse> getOrderableCoupons(@Body CouponRequest request);

    /**
     * Unlike the two calls above, this one has no Headers annotation, so the encrypt, auth and
     * cookie header flags are not attached here.
     */
    @POST("/ymm-info-app/coupon/remindMax")
    Call<InfoResponse<String>> fetchRemindMax(@Body PlaceholderModel model);
}
