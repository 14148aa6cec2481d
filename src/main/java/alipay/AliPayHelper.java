/*
 * Starts one new thread per pay call and runs the SDK payment there. It parses the reply into an
 * AliPayResult and posts it to the main looper, so the listener can touch views.
 */
package alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/** The app's Alipay wrapper: pays through the Alipay SDK off the main thread, answers on it. */
public class AliPayHelper {

    public interface AliPayListener {
        void onAliPayResult(AliPayResult result);
    }

    public void pay(final Activity activity, final String orderInfo, final AliPayListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AliPayResult result = AliPayResult.parse(new PayTask(activity).pay(orderInfo));
                // With no listener the payment still runs; only the result is dropped.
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
        }).start();
    }
}
