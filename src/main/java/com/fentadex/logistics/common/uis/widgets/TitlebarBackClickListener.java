/*
 * Back-button click listener that finishes the activity it was given, whichever view was clicked.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.app.Activity;
import android.view.View;

class TitlebarBackClickListener implements View.OnClickListener {
    final XwTitlebar titlebar;
    final Activity activity;
    TitlebarBackClickListener(XwTitlebar titlebar, Activity activity) {
        this.titlebar = titlebar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
