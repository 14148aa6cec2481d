/*
 * Common contract for one push service: open registers and reports the device token to a listener,
 * close stops the service, and getChannel names it.
 */
package com.lorvonix.lib.push;

import android.content.Context;

/** One push service: opening it registers the device and yields its token. */
public interface PushManager {

    PushChannel getChannel();

    boolean isOpen(Context context);

    void open(Context context, OnTokenFetchListener listener);

    void close(Context context);

    /** The device token, or null before the service handed one out. */
    String getPushToken(Context context);

    /**
     * GeTuiManager calls this synchronously from inside open.
     */
    interface OnTokenFetchListener {
        void onTokenFetch(Context context, PushManager manager, String pushToken);
    }
}
