/*
 * Builds log text for payment failures, either from a result JSON object or from a method and a
 * reason.
 */
package app.pay.message;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class PayMessages {

    public static String formatResultError(@NonNull JSONObject json) {
        // optInt gives 0 and optString gives "" for missing keys, so {} yields "result exception,
        // code: 0 errorMsg: ".
        return "result exception, code: " + json.optInt("result") + " errorMsg: "+ json.optString("errorMsg");
    }

    public static String formatPayReason(String method, String reason) {
        return "payMethod: " + method + " reason: "+ reason;
    }
}
