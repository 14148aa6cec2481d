/*
 * Lets a grid inside a scrolling parent take the height of all its rows, so the grid itself never
 * scrolls.
 */
package com.garvimex.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView that measures to the full height of its items (for use inside a ScrollView). */
public class MyGridViewFill extends GridView {
    public MyGridViewFill(Context context) {
        super(context);
    }

    public MyGridViewFill(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // measure spec, so AT_MOST with it measures every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
