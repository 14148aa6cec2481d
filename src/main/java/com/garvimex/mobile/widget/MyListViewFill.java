/*
 * Lets a list inside a scrolling parent take the height of all its rows, so the list itself never
 * scrolls.
 */
package com.garvimex.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView that measures to the full height of its items (for use inside a ScrollView). */
public class MyListViewFill extends ListView {
    public MyListViewFill(Context context) {
        super(context);
    }

    public MyListViewFill(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // measure spec, so AT_MOST with it measures every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
