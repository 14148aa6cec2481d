/*
 * Click handler that sets RESULT_CANCELED on the crop activity before finishing it, so the caller
 * gets a cancel result with no data.
 */
package com.fentadex.logistics.common.ui.widget.compileImg;

import android.app.Activity;
import android.view.View;

/**
 * Leaves the crop screen without a result.
 */
class DiscardClickListener implements View.OnClickListener {
    final CropImageUI activity;

    DiscardClickListener(CropImageUI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
