/*
 * Clickable span that does what CompenRuleClickListener does: when tapped it reads compenConfig's
 * ruleTitle and ruleUrl and starts ViewWebContentActivity with them, so compenConfig must be
 * non-null by then.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fentadex.logistics.common.ui.ViewWebContentActivity;

/** The rule title inside the compensation text: opens the rule page of the config. */
class CompenRuleSpan extends ClickableSpan {
    final PayActivity activity;

    CompenRuleSpan(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, ViewWebContentActivity.class);
        intent.putExtra("title", activity.compenConfig.ruleTitle);
        intent.putExtra("url", activity.compenConfig.ruleUrl);
        activity.startActivity(intent);
    }
}
