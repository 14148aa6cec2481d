/*
 * Every setter returns the bar, so calls can be chained; buttons are addressed by Position, and
 * setBtn takes either text or a resource id.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.view.View;

/** A title bar with a title, a subtitle and a left and a right button. */
public interface TitleBar {

    enum Position {
        LEFT,
        RIGHT
    }

    /** Told after a title button's own listener ran. */
    interface TitleBarMonitor {
        void onLeftClick();

        void onRightClick();
    }

    TitleBar setTitle(String title);

    TitleBar setSubTitle(String subTitle);

    TitleBar setBtn(Position pos, String btnName, View.OnClickListener listener);

    TitleBar setBtnText(Position pos, String text);

    TitleBar setBtn(Position pos, int btnRes, View.OnClickListener listener);

    TitleBar showBtn(Position pos, boolean shown);

    TitleBar setTitleBarMonitor(TitleBarMonitor monitor);
}
