/*
 * A ViewPager whose swiping can be switched off at runtime. While swiping is off, the pager
 * neither intercepts nor handles touches, and page changes jump without animation.
 */
package com.fentadex.logistics.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ControllableViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public ControllableViewPager(Context context) {
        super(context);
    }

    public ControllableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When swiping is disabled, returning false leaves the touch for child views, so the pager
        // never starts a drag.
        return swipeEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    @Override
    public void setCurrentItem(int item) {
        // A disabled pager jumps straight to the page instead of using ViewPager's default
        // smooth-scroll choice.
        if (swipeEnabled) {
            super.setCurrentItem(item);
        } else {
            super.setCurrentItem(item, false);
        }
    }
}
