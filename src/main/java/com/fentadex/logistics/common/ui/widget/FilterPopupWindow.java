/*
 * Wraps a full-width PopupWindow anchored to one view. setContentLayout inflates its content, show
 * drops it below the anchor, and dismiss closes it. getContentView returns null until
 * setContentLayout has run.
 */
package com.fentadex.logistics.common.ui.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Filter panel dropped below its anchor (the title bar's filter button); a tap outside closes it.
 */
public class FilterPopupWindow {
    private final View anchor;
    private final PopupWindow popup;

    public FilterPopupWindow(View anchor) {
        this.anchor = anchor;
        popup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        // Being focusable and outside-touchable, together with a background drawable, lets a tap
        // outside or the back key close the popup.
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setContentLayout(int layoutId) {
        popup.setContentView(LayoutInflater.from(anchor.getContext()).inflate(layoutId, null));
    }

    public View getContentView() {
        return popup.getContentView();
    }

    public void show() {
        // The isShowing check makes a second call to show do nothing.
        if (!popup.isShowing()) {
            popup.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        popup.dismiss();
    }
}
