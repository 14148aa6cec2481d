/*
 * Hidden tap counter on the license screen. Each tap adds an entry to pendingMessages and, if no
 * message 0 is waiting, schedules one for 2000 ms later to end the counting window. Ten taps in
 * one window send message 0 at once and open the config change screen.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

class UserLicenseClickListener implements View.OnClickListener {
    final UserLicenseActivity activity;

    UserLicenseClickListener(UserLicenseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pendingMessages.add(new Object());
        // Only the first tap of a window schedules the delayed message, so the window is not
        // pushed back by later taps.
        if (!activity.handler.hasMessages(0)) {
            activity.handler.sendEmptyMessageDelayed(0, 2000);
        }
        // For example, ten taps within 2000 ms bring the size to 10, which sends message 0 at once
        // and starts the config screen.
        if (activity.pendingMessages.size() >= 10) {
            activity.handler.sendEmptyMessage(0);
            activity.startActivity(ConfigChangeActivity.createIntent());
        }
    }
}
