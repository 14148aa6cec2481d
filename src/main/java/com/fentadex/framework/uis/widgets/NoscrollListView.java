/*
 * List view that takes the full height of all its rows instead of scrolling, because onMeasure
 * swaps the height spec for an effectively unbounded AT_MOST one.
 */
package com.fentadex.framework.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoscrollListView extends ListView {
    public NoscrollListView(Context context) {
        super(context);
    }

    public NoscrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       // The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest size
       // that fits; AT_MOST makes ListView measure every row.
       int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
               MeasureSpec.AT_MOST);
       super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
