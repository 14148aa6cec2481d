package pay.channel;

import android.app.Activity;

import alipay.AliPayHelper;

/**
 * Pays an Alipay order string and reports the outcome to the listener.
 */
public class PayRequester {

    /**
     * Builds a new AliPayHelper for each payment; the outcome reaches the listener from it.
     */
    public static void pay(Activity activity, String orderInfo, AliPayHelper.AliPayListener listener) {
        new AliPayHelper().pay(activity, orderInfo, listener);
    }
}
