/*
 * Called when the embedded XWWebShow web view asks to close its window; it responds by finishing
 * the hosting ShakeResultWebActivity.
 */
package com.fentadex.logistics.carrier.ui;

import com.fentadex.logistics.common.uis.widgets.XWWebShow;

class ShakeResultCloseListener implements XWWebShow.CloseWindowListener {
    final ShakeResultWebActivity activity;

    ShakeResultCloseListener(ShakeResultWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseWindow() {
        activity.finish();
    }
}
