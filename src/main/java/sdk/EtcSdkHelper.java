/*
 * A single static call that passes the activity to the card SDK's shared AppConfig instance.
 */
package sdk;

import android.app.Activity;

import com.soldavan.cardsdk.AppConfig;

/** Set-up an ETC screen needs before it talks to the card SDK: the SDK's context. */
public class EtcSdkHelper {
    public static void init(Activity activity) {
        AppConfig.getInstance().init(activity);
    }
}
