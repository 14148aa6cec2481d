/*
 * Click listener for the title bar's left icon; it forwards every click to onLeftButtonClick, so
 * the subclass decides what happens.
 */
package com.fentadex.web.ui;

import android.view.View;

class LeftBackClickListener implements View.OnClickListener {
    final BaseWebActivity activity;

    LeftBackClickListener(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onLeftButtonClick();
    }
}
