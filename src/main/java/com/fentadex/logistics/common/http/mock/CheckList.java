/*
 * A ListView that measures itself tall enough for every row and copies that height into its layout
 * params. This lets it sit inside the panel's ScrollView and show all rows without scrolling on
 * its own.
 */
package com.fentadex.logistics.common.http.mock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CheckList extends ListView {

    public CheckList(Context context) {
        super(context);
    }

    public CheckList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so the list shows all its items
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((1 << 24) - 1, MeasureSpec.AT_MOST));
        // Gives the parent the full measured height to lay the list out with.
        getLayoutParams().height = getMeasuredHeight();
    }
}
