package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (vendor SDK, not served): no payment happens, every pay
 * call answers "cancelled by the user" (not paid) unless a test sets the next result itself.
 */
public class PayTask {
    public static final String NOT_PAID = "resultStatus={6001};memo={用户中途取消};result={}";
    /** The answer of the next pay call (a test may set "resultStatus={9000};..."); reset after use. */
    public static volatile String nextResult = NOT_PAID;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        String r = nextResult;
        nextResult = NOT_PAID;
        return r;
    }
}
