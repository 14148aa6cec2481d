/*
 * Arranges children in rows that wrap when a child is wider than the space left in the current
 * row, with each row as tall as its tallest child. onMeasure takes the full width from the spec
 * and walks the children to total the row heights. onLayout repeats the same walk to place them,
 * so both must keep one wrapping rule. GONE children are skipped, and with right2Left set onLayout
 * walks the children in reverse and fills each row from the right edge.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoResizeLayout extends ViewGroup {

    /**
     * Read only by onLayout, so it changes placement but not the measured height.
     */
    private boolean right2Left = false;

    public AutoResizeLayout(Context context) {
        super(context);
    }

    public AutoResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRight2Left(boolean right2Left) {
        this.right2Left = right2Left;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int runningWidth = width;
        int rowHeight = 0;
        int runningHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int childHeight = childView.getMeasuredHeight();
            int childWidth = childView.getMeasuredWidth();
            // Example: width 300 and children 120, 120, 120 leave 60 after the first two, so the
            // third starts a second row.
            if (childWidth > runningWidth) {
                runningWidth = width;
                runningHeight += rowHeight;
                rowHeight = 0;
            }
            rowHeight = childHeight > rowHeight ? childHeight : rowHeight;
            runningWidth -= childWidth;
        }
        // The last row is added here, because only wrapping adds a finished row to runningHeight.
        setMeasuredDimension(width, runningHeight + rowHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        int runningWidth = width;
        int rowHeight = 0;
        int offsetY = 0;
        for (int j = 0; j < getChildCount(); j++) {
            View child = right2Left ? getChildAt(getChildCount() - j - 1): getChildAt(j);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();

            if (childWidth > runningWidth) {
                runningWidth = width;
                offsetY += rowHeight;
                rowHeight = 0;
            }

            // Left to right places the child after the width used so far; right to left ends it at
            // the width still free. Example: width 300, 180 free and a 100-wide child give x 120
            // or x 80.
            int offsetX = right2Left ? runningWidth - childWidth: width - runningWidth;
            child.layout(offsetX, offsetY, offsetX + childWidth, offsetY + childHeight);

            rowHeight = childHeight > rowHeight ? childHeight : rowHeight;
            runningWidth -= childWidth;
        }
    }
}
