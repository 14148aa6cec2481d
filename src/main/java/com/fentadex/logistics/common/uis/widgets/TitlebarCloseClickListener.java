/*
 * Close-button click listener that finishes the given activity, the same action
 * TitlebarBackClickListener takes.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.app.Activity;
import android.view.View;

class TitlebarCloseClickListener implements View.OnClickListener {
    final XwTitlebar titlebar;
    final Activity activity;
    TitlebarCloseClickListener(XwTitlebar titlebar, Activity activity) {
        this.titlebar = titlebar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
