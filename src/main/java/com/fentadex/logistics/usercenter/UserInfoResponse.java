/*
 * Gson model of the user info response: an info object with balance, transport count, points and
 * coupon count, exposed to the header through the AccountSummary interface.
 */
package com.fentadex.logistics.usercenter;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class UserInfoResponse extends BaseResponse {
    @SerializedName("info")
    public UserInfoData info;

    public static class UserInfoData implements UserInfoHeader.AccountSummary {
        @SerializedName("accountBalance")
        public int balance;                 // 账户余额
        @SerializedName("transportTotalCount")
        public int transportCount;               // 待运输的货
        @SerializedName("totalPoints")
        public int points;             // 总积分
        @SerializedName("couponCount")
        public int couponCount;             // 可用优惠券数

        @Override
        public int getBalanceFen() {
            // Each getter returns its JSON field as parsed with no conversion, so the balance
            // reaches the header as the server's integer.
            return balance;
        }

        @Override
        public int getTransportCount() {
            return transportCount;
        }

        @Override
        public int getCouponCount() {
            return couponCount;
        }

        @Override
        public int getPoints() {
            return points;
        }
    }
}
