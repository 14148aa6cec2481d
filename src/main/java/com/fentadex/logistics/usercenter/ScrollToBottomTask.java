/*
 * Runnable that scrolls the driver info scroll view fully to the bottom when run.
 */
package com.fentadex.logistics.usercenter;

import android.widget.ScrollView;

class ScrollToBottomTask implements Runnable {
    final DriverInfoActivity activity;

    ScrollToBottomTask(DriverInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
