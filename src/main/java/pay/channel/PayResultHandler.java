/*
 * Thin front over pay.result.PayResultHandler that converts its result into this package's enum.
 */
package pay.channel;

import android.app.Activity;
import android.content.Intent;

/**
 * The UnionPay start and result reading of pay.result.PayResultHandler, with its result named Result.
 */
public class PayResultHandler {

    public enum Result {
        success, fail, canceled
    }

    public static void startPay(Activity activity, String tn, boolean isProduction) {
        pay.result.PayResultHandler.startPay(activity, tn, isProduction);
    }

    public static Result handleResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Converts by constant name, so the source result's name must be success, fail or
        // canceled; any other name makes valueOf throw IllegalArgumentException.
        return Result.valueOf(pay.result.PayResultHandler.handleResult(activity, requestCode, resultCode, data).name());
    }
}
