/*
 * Sends clicks on a left button installed by page script to the owning activity's
 * onLeftButtonClick, reached through TitleBarWebActions.
 */
package com.fentadex.web.ui;

import android.view.View;

class LeftActionClickListener implements View.OnClickListener {
    final TitleBarWebActions owner;

    LeftActionClickListener(TitleBarWebActions owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.onLeftButtonClick();
    }
}
