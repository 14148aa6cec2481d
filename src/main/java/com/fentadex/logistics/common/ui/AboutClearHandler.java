/*
 * Handler that empties the about screen's click history when it receives message code 0. Any other
 * code only goes to the base Handler, so the history is kept.
 */
package com.fentadex.logistics.common.ui;

import android.os.Handler;
import android.os.Message;

class AboutClearHandler extends Handler {
    final AboutActivity activity;

    AboutClearHandler(AboutActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The list is cleared on the thread that owns this Handler's Looper, which is the thread
        // that reads the history.
        if (msg.what == 0) {
            activity.clickHistory.clear();
        }
    }
}
