/*
 * ViewPager whose swipe paging can be switched off. While scanScrollEnabled is false, which is its
 * start value, both touch handling and interception return false, so swipes never page.
 * setCurrentItem still changes pages from code either way. Set it with setScanScroll.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 能够控制滑动的ViewPager,默认不能够滚屏
 */
public class ScrollControllableViewPager extends ViewPager {

	private boolean scanScrollEnabled = false;

	public ScrollControllableViewPager(Context context) {
		super(context);
	}

	public ScrollControllableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The flag is read on every touch event, so a change takes effect from the next event on.
	 */
	public void setScanScroll(boolean enable) {
		this.scanScrollEnabled = enable;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scanScrollEnabled) {
			return super.onTouchEvent(ev);
		} else {
			return false;
		}
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scanScrollEnabled)
			return super.onInterceptTouchEvent(ev);
		return false;
	};

}
