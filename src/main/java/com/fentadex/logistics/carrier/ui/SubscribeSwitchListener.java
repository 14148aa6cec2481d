/*
 * Starts a push-subscription toggle. The checkbox is disabled and progress is shown, then
 * triggerPush receives the opposite of the current switch state, and SubscribeToggleStream handles
 * the result.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

class SubscribeSwitchListener implements View.OnClickListener {
    final SubscribeSettingActivity activity;

    SubscribeSwitchListener(SubscribeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mCheckBox.setEnabled(false);
        // The numeric id is the part after the first underscore; for example, "sub_42" yields 42.
        String[] ids = activity.subId.split("_");
        long id = Long.valueOf(ids[1]);
        activity.showProgress(false);
        activity.subscribeRepository.triggerPush(id, !activity.switchOn, new SubscribeToggleStream(this, v));
    }
}
