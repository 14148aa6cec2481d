/*
 * Gson request body for placing a charge order, carrying the charge amount under JSON key
 * totalAmt.
 */
package com.fentadex.logistics.usercenter;

import com.google.gson.annotations.SerializedName;

public class ChargeOrderHolder {

    public static class ChargeOrderRequest {
        @SerializedName("totalAmt")
        public long totalAmount;    // 充值金额
    }
}
