/*
 * A ListView that measures itself tall enough to show every row, so an enclosing scroll container
 * lays it out at full height instead of it scrolling internally.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 *
 * 不能滚动的ListView
 *
 */
public class NoscrollListView extends ListView{

    public NoscrollListView(Context context) {
        super(context);
    }

    public NoscrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // MAX_VALUE shifted right by 2 fits the MeasureSpec size bits, whose top two bits hold the
        // mode. AT_MOST lets the list report its full content height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
