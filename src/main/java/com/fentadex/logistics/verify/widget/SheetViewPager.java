/*
 * A ViewPager that does not intercept touch gestures from its pages by default.
 * onInterceptTouchEvent passes events to the normal paging logic only after setScrollable(true),
 * so until then swipes starting on page content stay with that content.
 */
package com.fentadex.logistics.verify.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SheetViewPager extends ViewPager {
    private boolean scrollable = false;

    public SheetViewPager(Context context) {
        super(context);
    }

    public SheetViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollable && super.onInterceptTouchEvent(event);
    }
}
