/*
 * Starts a UnionPay payment through UnionPayHelper and turns the plugin's result intent into one
 * of three outcomes. Call startPay first, then pass handleResult the arguments the activity later
 * receives for that result.
 */
package pay.result;

import android.app.Activity;
import android.content.Intent;

import app.unionpay.UnionPayHelper;

/**
 * Starts the UnionPay plugin and reads its answer: the plugin returns "success", "fail" or "cancel"
 * in the "pay_result" extra of the result intent.
 */
public class PayResultHandler {

    /**
     * The three outcomes handleResult can return. canceled is also the fallback for any answer it
     * does not recognize.
     */
    public enum PayResult {
        success, fail, canceled
    }

    public static void startPay(Activity activity, String tn, boolean isProduction) {
        UnionPayHelper.startPay(activity, tn, isProduction);
    }

    /**
     * No result intent counts as canceled.
     */
    public static PayResult handleResult(Activity activity, int requestCode, int resultCode, Intent data) {
        String result = data == null ? null : data.getStringExtra("pay_result");
        // Only the extra decides the outcome: activity, requestCode and resultCode are never read.
        // The match ignores case, so "SUCCESS" gives success, while "cancel", unknown text or a
        // null extra all fall through to canceled.
        if ("success".equalsIgnoreCase(result)) {
            return PayResult.success;
        } else if ("fail".equalsIgnoreCase(result)) {
            return PayResult.fail;
        }
        return PayResult.canceled;
    }
}
