/*
 * Forwards clicks on the left text view to onLeftButtonClick, so the text behaves exactly like the
 * left icon.
 */
package com.fentadex.web.ui;

import android.view.View;

class LeftTextClickListener implements View.OnClickListener {
    final BaseWebActivity activity;

    LeftTextClickListener(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onLeftButtonClick();
    }
}
