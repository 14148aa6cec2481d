/*
 * Back-button handler for the subscription settings screen that simply finishes
 * SubscribeSettingActivity when clicked.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

class SubscribeSettingBackListener implements View.OnClickListener {
    final SubscribeSettingActivity activity;

    SubscribeSettingBackListener(SubscribeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
