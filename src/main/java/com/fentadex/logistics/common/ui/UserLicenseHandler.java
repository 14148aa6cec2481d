/*
 * Handler that empties the license screen's pendingMessages list on message code 0, ending a
 * tap-count window. Other codes only reach the base Handler.
 */
package com.fentadex.logistics.common.ui;

import android.os.Handler;
import android.os.Message;

class UserLicenseHandler extends Handler {
    final UserLicenseActivity activity;

    UserLicenseHandler(UserLicenseActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 0) {
            activity.pendingMessages.clear();
        }
    }
}
