/*
 * Offers two static entry points, one per payment service, and each forwards a server-prepared
 * order to that service's SDK. Nothing is kept between calls.
 */
package payment;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

import alipay.AliPayHelper;

/**
 * Starts a third-party payment from an order the server prepared.
 */
public class PaymentLauncher {

    public static class AlipayLauncher {
        /** orderInfo is the signed Alipay order string; the listener gets the outcome. */
        public static void pay(Activity activity, String orderInfo, AliPayHelper.AliPayListener listener) {
            // A fresh AliPayHelper is made for each payment, and the outcome arrives only through
            // the listener.
            new AliPayHelper().pay(activity, orderInfo, listener);
        }
    }

    public static class UnionPayLauncher {
        /** tn is the UnionPay transaction number; test mode uses UnionPay's test environment. */
        public static int pay(Activity activity, String tn, boolean testMode) {
            // Both leading arguments are passed as null. testMode true sends "01" and false sends
            // "00", and the int that UPPayAssistEx.startPay returns goes straight back to the
            // caller.
            return UPPayAssistEx.startPay(activity, null, null, tn, testMode ? "01" : "00");
        }
    }
}
