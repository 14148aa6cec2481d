/*
 * On each click, posts a new SubmitTask to run one second later on a Handler bound to the current
 * thread's Looper.
 */
package com.garvimex.mobile.activity;

import android.os.Handler;
import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final OpenCardEtcActivity activity;

    SubmitClickListener(OpenCardEtcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new Handler().postDelayed(new SubmitTask(this), 1000);
    }
}
