/*
 * A GridView that measures itself tall enough to show every row, so a scrolling parent lays it out
 * at full height instead of it scrolling on its own.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 *
 * 不能滚动的GridView
 *
 */
public class NoScrollGridView extends GridView{

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // MAX_VALUE shifted right by 2 is the largest size the MeasureSpec size bits can hold.
        // AT_MOST lets the grid take its whole content height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
