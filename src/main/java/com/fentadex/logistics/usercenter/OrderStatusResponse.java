/*
 * Order status response whose result and error message come from JSON keys a and b, plus the audit
 * codes that DriverInfoCallback compares against.
 */
package com.fentadex.logistics.usercenter;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class OrderStatusResponse extends BaseResponse {
    @SerializedName("a")
    public int result;
    @SerializedName("b")
    public String errorMsg;

    public static class OrderStatusCodes {
        public static final int STATUS_AUDITING = 3;
        public static final int STEP2_PASSED = 2;
    }
}
