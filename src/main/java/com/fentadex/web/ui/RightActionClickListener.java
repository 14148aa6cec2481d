/*
 * Sends clicks on a script-installed right button to the activity's onRightButtonClick, reached
 * through TitleBarWebActions.
 */
package com.fentadex.web.ui;

import android.view.View;

class RightActionClickListener implements View.OnClickListener {
    final TitleBarWebActions owner;

    RightActionClickListener(TitleBarWebActions owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.onRightButtonClick();
    }
}
