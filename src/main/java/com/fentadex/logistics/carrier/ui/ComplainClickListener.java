/*
 * Starts ComplainActivity from whichever Activity it holds, with no extras and no result expected,
 * so the complaint screen gets no context from the calling screen.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fentadex.logistics.common.ui.ComplainActivity;

/** The title bar's complain button: opens the complaint screen. */
class ComplainClickListener implements View.OnClickListener {
    final Activity activity;

    ComplainClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ComplainActivity.class));
    }
}
