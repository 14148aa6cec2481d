/*
 * Starts ViewWebContentActivity with "title" and "url" read from PayActivity's compenConfig at
 * click time, so a config loaded later is still picked up. compenConfig must be non-null before
 * this view can be tapped.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.Intent;
import android.view.View;

import com.fentadex.logistics.common.ui.ViewWebContentActivity;

/** "Show the rules" under the compensation option: opens the rule page of the config. */
class CompenRuleClickListener implements View.OnClickListener {
    final PayActivity activity;

    CompenRuleClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ViewWebContentActivity.class);
        intent.putExtra("title", activity.compenConfig.ruleTitle);
        intent.putExtra("url", activity.compenConfig.ruleUrl);
        activity.startActivity(intent);
    }
}
