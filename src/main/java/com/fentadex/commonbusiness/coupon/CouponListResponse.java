/*
 * Gson-mapped reply for the coupon list, holding a switch flag initialised to 1, an info string,
 * and the coupons read from the couponList key.
 */
package com.fentadex.commonbusiness.coupon;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

public class CouponListResponse extends BaseResponse {

    public static final int CODE_OK = 0;

    @SerializedName("couponSwitch")
    public int couponSwitch = 1;

    @SerializedName("couponInfo")
    public String couponInfo;

    /**
     * Can be null, and both list callbacks check for null before calling size.
     */
    @SerializedName("couponList")
    public List<CouponModel> coupons;

}
