/*
 * Applies page script UI requests to a BaseWebActivity: it writes that activity's titleBar,
 * leftAction and rightAction fields directly and maps reload to loadInitialUrl. Status bar and
 * close handling come from ActivityWebActions, and every boolean setter reports success.
 */
package com.fentadex.web.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import res.R;

class TitleBarWebActions extends ActivityWebActions {
    final BaseWebActivity activity;

    /**
     * BaseWebActivity passes itself for both arguments; hostActivity feeds the window operations
     * of the base class.
     */
    TitleBarWebActions(BaseWebActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    public boolean setTitle(String title) {
        activity.titleBar.setTitle(title);
        return true;
    }

    @Override
    public boolean setRightButtonAction(String text, String action) {
        // The action string is only stored; a click still calls onRightButtonClick, which can read
        // rightAction.
        activity.rightAction = action;
        activity.titleBar.setRightText(text, new RightActionClickListener(this));
        // Non-empty text hides the right icon so the text takes its place; empty text leaves the
        // icon's visibility unchanged.
        if (!TextUtils.isEmpty(text)) {
            activity.titleBar.findViewById(R.id.iv_right).setVisibility(View
                    .GONE);
        }
        return true;
    }

    @Override
    public boolean setLeftButtonAction(String text, String action) {
        activity.leftAction = action;
        activity.titleBar.setLeftText(text, new LeftActionClickListener(this));
        // As on the right side, non-empty text hides the left icon that initTitleBar made visible.
        if (!TextUtils.isEmpty(text)) {
            activity.titleBar.findViewById(R.id.iv_left).setVisibility(View
                    .GONE);
        }
        return true;
    }

    @Override
    public boolean setTitleBarColor(String color) {
        activity.setTitleBarColor(color);
        return true;
    }

    @Override
    public void reload() {
        activity.loadInitialUrl();
    }
}
