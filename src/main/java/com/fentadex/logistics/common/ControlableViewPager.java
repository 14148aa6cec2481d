/*
 * A ViewPager whose swipe paging can be switched off at runtime through setPagingEnabled.
 */
package com.fentadex.logistics.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可控制是否允许滑动的ViewPager
 */
public class ControlableViewPager extends ViewPager {

	/**
	 * When false, both touch hooks return false without calling super, so the pager neither
	 * intercepts nor handles swipes; page changes made in code still work.
	 */
	private boolean pagingEnabled = true;

	public ControlableViewPager(Context context) {
		super(context);
	}

	public ControlableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}
}
