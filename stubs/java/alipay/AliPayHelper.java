// Stand-in for the app's Alipay SDK wrapper (the Alipay SDK is not served by any registry).
// No Alipay client is present on the host, so every payment ends unpaid: the listener gets a
// failed result on the main thread. A test may set the next result with setNextResult.
package alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AliPayHelper {

    public interface AliPayListener {
        void onAliPayResult(AliPayResult result);
    }

    private static AliPayResult nextResult;

    public static void setNextResult(AliPayResult result) {
        nextResult = result;
    }

    public void pay(Activity activity, String orderInfo, final AliPayListener listener) {
        final AliPayResult result = nextResult != null ? nextResult : new AliPayResult("6002", "支付宝不可用");
        nextResult = null;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAliPayResult(result);
            }
        });
    }
}
