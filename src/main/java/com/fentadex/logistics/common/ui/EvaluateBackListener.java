/*
 * Click listener bound to EvaluateActivity that routes every click, whatever the view, to the
 * activity and keeps nothing else.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

/**
 * Title-bar back button: goes through onBackPressed so the screen's own back handling applies.
 */
class EvaluateBackListener implements View.OnClickListener {
    final EvaluateActivity activity;

    EvaluateBackListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
