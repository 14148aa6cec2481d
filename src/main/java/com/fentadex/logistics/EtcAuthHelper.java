/*
 * Starts ETC authorization directly on the SDK, skipping EtcSdkManager's bound-account shortcut
 * and its reporting; ListenerAdapter lets the listener be null.
 */
package com.fentadex.logistics;

import android.app.Activity;

import com.garvimex.mobile.etcsdk.activity.EtcCardActivity;

public class EtcAuthHelper {
    public static void authorize(Activity activity, String phone, final AuthListener listener) {

        EtcCardActivity.getInstance(activity).authorize(activity, phone, new ListenerAdapter(listener));
    }
}
