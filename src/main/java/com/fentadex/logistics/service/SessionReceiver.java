/*
 * Handles the two session actions from SessionMonitor: each clears the logged-in flag and then
 * shows the matching dialog, and any other action is ignored.
 */
package com.fentadex.logistics.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentadex.logistics.model.AppPreferences;

class SessionReceiver extends BroadcastReceiver {
    final SessionMonitor owner;

    SessionReceiver(SessionMonitor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(SessionMonitor.ACTION_SESSION_INVALIDATE)) {
            // 将登陆状态置为false
            AppPreferences.setLoggedIn(false);
            // An invalidated session shows the login conflict message, while an auth failure shows
            // the wrong-auth message.
            SessionMonitor.showLoginConflictDialog(context);
        } else if (intent.getAction().equals(SessionMonitor.ACTION_AUTH_FAIL)) {
            AppPreferences.setLoggedIn(false);
            SessionMonitor.showAuthFailDialog(context);
        }
    }
}
