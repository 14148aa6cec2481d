/*
 * Forwards every click, whatever the view, to EvaluateActivity.submitEvaluate and keeps only the
 * activity reference.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

/**
 * The commit button: sends the evaluation.
 */
class EvaluateCommitListener implements View.OnClickListener {
    final EvaluateActivity activity;

    EvaluateCommitListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitEvaluate();
    }
}
