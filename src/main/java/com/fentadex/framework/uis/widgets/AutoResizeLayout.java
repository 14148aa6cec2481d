/*
 * A view group that flows its children into rows. Each child goes after the previous one until its
 * measured width exceeds the space left in the row; then a new row starts below the tallest child
 * of the current row. onMeasure and onLayout apply the same wrapping rule, so the measured height
 * matches the rows that are laid out. setRight2Left reverses the child order and fills each row
 * from the right edge.
 */
package com.fentadex.framework.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out its children in rows, wrapping to a new row when a child does not fit.
 */
public class AutoResizeLayout extends ViewGroup {

    private boolean rightToLeft = false;

    public AutoResizeLayout(Context context) {
        super(context);
    }

    public AutoResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizeLayout(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRight2Left(boolean r2l) {
        this.rightToLeft = r2l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Space left in the current row; it is reset to the full width at each wrap.
        int xLeft = specWidth;
        int maxHeight = 0;
        int totalHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int h = child.getMeasuredHeight();
            int w = child.getMeasuredWidth();

            // Wrap when the child does not fit. With width 300 and children 120, 120, 120 of
            // heights 40, 50, 30, the third finds 60 left and wraps, so totalHeight is 50 and the
            // final height is 50 + 30 = 80.
            if (w > xLeft) {
                totalHeight += maxHeight;
                maxHeight = 0;
                xLeft = specWidth;
            }

            if (h > maxHeight) {
                maxHeight = h;
            }

            xLeft -= w;
        }

        // Height is the finished rows plus the last open row; the width is always the spec size.
        setMeasuredDimension(specWidth, totalHeight + maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the measured width rather than r - l, so rows break exactly where onMeasure broke
        // them.
        int width = getMeasuredWidth();
        int x = 0;
        int y = 0;
        int maxHeight = 0;
        int xLeft = width;

        for (int i = 0; i < getChildCount(); ++i) {
            View child;
            if (rightToLeft) {
                // Right-to-left walks the children from last to first.
                child = getChildAt(getChildCount() - i - 1);
            } else {
                child = getChildAt(i);
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();

            if (w > xLeft) {
                y += maxHeight;
                maxHeight = 0;
                xLeft = width;
            }

            // With width 300, 180 left and a child 100 wide, right-to-left puts it at x = 180 -
            // 100 = 80, while left-to-right puts it at x = 300 - 180 = 120.
            if (rightToLeft) {
                x = xLeft - w;
            } else {
                x = width - xLeft;
            }
            child.layout(x, y, x + w, y + h);

            if (h > maxHeight) {
                maxHeight = h;
            }

            xLeft -= w;
        }
    }
}
