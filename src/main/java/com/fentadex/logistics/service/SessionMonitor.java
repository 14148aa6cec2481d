/*
 * Turns in-process session broadcasts into a forced logout prompt. registerReceiver subscribes a
 * SessionReceiver to the invalidate and auth-fail actions through LocalBroadcastManager. That
 * receiver clears the logged-in flag and calls one of the two static dialog methods, and
 * unregisterReceiver drops the same receiver instance.
 */
package com.fentadex.logistics.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.AuthFailActivity;

public class SessionMonitor {

    public static final String TAG = SessionMonitor.class.getSimpleName();
    /**
     * Both action names are built from the package name when the class loads, so
     * LogisticsApplication.getInstance must already return the application by then.
     */
    public static final String ACTION_SESSION_INVALIDATE =
            LogisticsApplication.getInstance().getPackageName() + ".session_invalidate";
    public static final String ACTION_AUTH_FAIL =
            LogisticsApplication.getInstance().getPackageName() + ".auth_fail";

    /**
     * One receiver per monitor, so unregisterReceiver removes exactly what registerReceiver added.
     */
    private BroadcastReceiver receiver = new SessionReceiver(this);

    @SuppressLint("HandlerLeak")
    public void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SESSION_INVALIDATE);
        filter.addAction(ACTION_AUTH_FAIL);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    static void showAuthFailDialog(Context context) {
        // Starts AuthFailActivity only when none is showing: there is no reference, the reference
        // is cleared, or the activity is finishing. This keeps repeated broadcasts from stacking
        // dialogs, and a null context does nothing.
        if (context != null && (
                AuthFailActivity.instance == null || AuthFailActivity.instance.get() == null
                        || AuthFailActivity.instance.get().isFinishing())) {
            Intent i = new Intent(context, AuthFailActivity.class);
            i.putExtra("title", "提示");
            i.putExtra("msg", context.getString(R.string.alert_wrong_auth));
            // NEW_TASK is needed because the context may belong to a receiver or service rather
            // than an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    static void showLoginConflictDialog(Context context) {
        // Same guard as showAuthFailDialog; only the message differs.
        if (context != null && (
                AuthFailActivity.instance == null || AuthFailActivity.instance.get() == null
                        || AuthFailActivity.instance.get().isFinishing())) {
            Intent i = new Intent(context, AuthFailActivity.class);
            i.putExtra("title", "提示");
            i.putExtra("msg", context.getString(R.string.user_login_conflict));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

}
