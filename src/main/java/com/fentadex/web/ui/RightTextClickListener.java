/*
 * Forwards clicks on the right text view to onRightButtonClick, so the text acts the same as the
 * right icon.
 */
package com.fentadex.web.ui;

import android.view.View;

class RightTextClickListener implements View.OnClickListener {
    final BaseWebActivity activity;

    RightTextClickListener(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRightButtonClick();
    }
}
