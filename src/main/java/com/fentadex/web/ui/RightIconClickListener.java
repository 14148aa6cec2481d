/*
 * Click listener for the right icon; it forwards every click to onRightButtonClick, leaving the
 * behaviour to the subclass.
 */
package com.fentadex.web.ui;

import android.view.View;

class RightIconClickListener implements View.OnClickListener {
    final BaseWebActivity activity;

    RightIconClickListener(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRightButtonClick();
    }
}
