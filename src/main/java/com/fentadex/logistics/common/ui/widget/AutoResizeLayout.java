/*
 * Wraps child views into rows like text. Each child is placed after the previous one until its
 * measured width no longer fits in what is left of the row. The layout takes the full width it is
 * offered, and its height is the sum of the tallest child in each row. Layout can run right to
 * left, placing children from the right edge in reverse order.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoResizeLayout extends ViewGroup {
    private boolean rightToLeft = false;

    public AutoResizeLayout(final Context context) {
        super(context);
    }

    public AutoResizeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does not request a new layout, so the change shows on the next layout pass.
     */
    public void setRight2Left(final boolean right2left){
        rightToLeft = right2left;
    }

    /**
     * Example: width 300 and children 120x40, 120x50 and 100x30. The first two fit (300→180→60) in
     * a row 50 tall. The third is wider than 60, so it starts a row; total height is 50 + 30 = 80.
     * GONE children take no space.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int count = getChildCount();
        int totalHeight = 0;
        int rowWidth = selfWidth;
        int rowHeight = 0;
        for (int i = 0; i < count; ++i) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            final int cw = childView.getMeasuredWidth();
            final int ch = childView.getMeasuredHeight();
            // A child wider than the whole layout still takes a row of its own, since the
            // following child no longer fits after it.
            if (cw > rowWidth) {// then newline
                rowWidth = selfWidth;
                totalHeight += rowHeight;
                rowHeight = 0;
            }
            rowHeight = Math.max(ch, rowHeight);
            rowWidth -= cw;

        }
        totalHeight += rowHeight;
        setMeasuredDimension(selfWidth, totalHeight);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int selfWidth = getMeasuredWidth();
        final int count = getChildCount();
        int y = 0;
        int rowHeight = 0;
        int rowWidth = selfWidth;

        int childWidth;
        for (int i = 0; i < count; ++i) {
            View childView = null;
            // Right to left walks the children from last to first.
            if (rightToLeft) {
                childView = getChildAt(getChildCount() - i - 1);
            } else {
                childView = getChildAt(i);
            }
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            final int cw = childView.getMeasuredWidth();
            final int ch = childView.getMeasuredHeight();
            if (cw > rowWidth) {// then newline
                rowWidth = selfWidth;
                y += rowHeight;
                rowHeight = 0;
            }
            childWidth = cw;
            // Left to right, the left edge is the width already used (300 − 180 = 120). Right to
            // left, it is the remaining width minus the child's width, so a first child 120 wide
            // spans 180 to 300.
            childView.layout(!rightToLeft ? selfWidth - rowWidth : rowWidth - childWidth, y, (!rightToLeft ? selfWidth
                    - rowWidth : rowWidth - childWidth) + childWidth, y + ch);
            rowHeight = Math.max(ch, rowHeight);
            rowWidth -= cw;
        }

    }

}
