/*
 * Finishes BaseSoftwareGuideActivity on any click, whatever the view, and sets no result.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

/**
 * The image on the last guide page closes the guide.
 */
class GuideFinishListener implements View.OnClickListener {
    final BaseSoftwareGuideActivity activity;

    GuideFinishListener(BaseSoftwareGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
