/*
 * A ScrollView whose interception of touch events can be switched off, so child views receive drag
 * gestures themselves; by default it behaves like a normal ScrollView.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private boolean doIntercept = true;

    public CustomScrollView(final Context context) {
        super(context);
    }

    public CustomScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // When interception is off, the scroll view never takes a gesture away from a child.
        if (!doIntercept)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    public void setDoIntercept(boolean intercept) {
        doIntercept = intercept;
    }
}
