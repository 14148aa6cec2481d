/*
 * Measures each attached page at the pager's width with no height limit, keeps the tallest result,
 * and passes that height to the parent measure as an exact spec.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fentadex.logistics.common.ControllableViewPager;

/**
 * ViewPager that wraps its height to the tallest page, so it can sit in a scrolling layout.
 */
public class HighestChildViewPager extends ControllableViewPager {

    public HighestChildViewPager(Context context) {
        super(context);
    }

    public HighestChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // Only pages currently attached as children count; pages not yet created do not affect the
        // height.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED lets each page report its natural height instead of being limited to the
            // pager's own spec.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no children, or only zero-height ones, the incoming height spec is used unchanged.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
