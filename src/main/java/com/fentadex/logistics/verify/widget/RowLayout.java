/*
 * Places children left to right and wraps them into rows. onMeasure sizes each visible child,
 * gives every row the tallest child's height plus the vertical space, and stores each child's
 * final rectangle in cellRects. onLayout then places the children from those rectangles. The row
 * count found while measuring reaches getRowCount only on the following layout pass.
 */
package com.fentadex.logistics.verify.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.R;

import java.util.WeakHashMap;

public class RowLayout extends ViewGroup {

    /**
     * Rectangles are keyed weakly by child, so removed children do not stay reachable through this
     * map. Each Rect is reused across measures.
     */
    private WeakHashMap<View, Rect> cellRects = new WeakHashMap<View, Rect>();
    private int verticalSpace = 0;
    private int horizontalSpace = 0;
    /**
     * Row count from the latest measure, copied into rowCount when layout runs.
     */
    private int pendingRowCount = 0;
    private int rowCount = 0;

    public RowLayout(Context context) {
        super(context);

        initView(null, 0, 0);
    }

    public RowLayout(Context context, AttributeSet attr) {
        super(context, attr);

        initView(attr, 0, 0);
    }

    public RowLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView(attr, defStyle, 0);
    }

    @TargetApi(21)
    public RowLayout(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        super(context, attr, defStyle, defStyleRes);

        initView(attr, defStyle, defStyleRes);
    }

    private void initView(AttributeSet attrs, int defStyle, int defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_row_input, this, false);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.RowLayout, defStyle, defStyleRes);
            // Indexes 0 and 1 of the RowLayout attributes give the vertical and horizontal space
            // in pixels. Absent attributes keep zero.
            verticalSpace = a.getDimensionPixelSize(0, verticalSpace);
            horizontalSpace = a.getDimensionPixelSize(1, horizontalSpace);
            a.recycle();
        }
    }

    public void setVerticalSpace(int space) {
        if (verticalSpace != space) {
            verticalSpace = space;
            requestLayout();
        }
    }

    public void setVerticalSpaceDimen(int value, int unit) {
        // Converts from the given unit to pixels and truncates, so 8 dp at density 2 becomes 16
        // px.
        int size = (int) TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
        setVerticalSpace(size);
    }

    public void setHorizontalSpace(int space) {
        if (horizontalSpace != space) {
            horizontalSpace = space;
            requestLayout();
        }
    }

    public void setHorizontalSpaceDimen(int value, int unit) {
        int size = (int) TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
        setHorizontalSpace(size);
    }

    public int getHorizontalSpace() {
        return horizontalSpace;
    }

    public int getVerticalSpace() {
        return verticalSpace;
    }

    public int getRowCount() {
        return rowCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = 0;
        int desiredHeight = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        widthSize -= getPaddingLeft() + getPaddingRight();

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        heightSize -= getPaddingTop() + getPaddingBottom();

        // An unspecified height means no bound, marked by 0. A bounded height with nothing left
        // after padding ends measuring at once.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = 0;
        } else if (heightSize <= 0) {
            setMeasuredDimension(0, MeasureSpec.getSize(heightMeasureSpec));
            return;
        }

        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = 0;
        } else if (widthSize <= 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
            return;
        } else {
            // Children without a fixed width may take up to the inner width but no more, so even a
            // wide child fits alone on a row.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,
                    MeasureSpec.AT_MOST);
        }

        // Measure the cells.
        int[] widths = newIntArray(getChildCount());
        int[] heights = newIntArray(getChildCount());
        boolean hasVisibleCell = false;
        for (int index = 0, count = getChildCount(); index < count; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                hasVisibleCell = true;
                LayoutParams p = child.getLayoutParams();
                int childWidthSpec = MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED);
                if (p.width >= 0) {
                    childWidthSpec = MeasureSpec.makeMeasureSpec(p.width,
                            MeasureSpec.EXACTLY);
                } else {
                    childWidthSpec = widthMeasureSpec;
                }
                int childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED);
                if (p.height >= 0) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(p.height,
                            MeasureSpec.EXACTLY);
                }
                child.measure(childWidthSpec, childHeightSpec);
                widths[index] = child.getMeasuredWidth();
                heights[index] = child.getMeasuredHeight();
            } else {
                widths[index] = 0;
                heights[index] = 0;
            }

            desiredHeight = desiredHeight < heights[index] ? heights[index]
                    : desiredHeight;
        }
        // Every row gets one uniform height, the tallest child plus the vertical space. Children
        // 40 and 50 high with a space of 10 give rows 60 high.
        desiredHeight += verticalSpace;

        // If no view is visible, just return.
        if (!hasVisibleCell || desiredHeight <= 0) {
            pendingRowCount = 0;
            setMeasuredDimension(widthSize, 0);
            return;
        }

        // Decide the view rects.
        pendingRowCount = 1;
        int cellLeft = 0;
        int cellTop = 0;
        int cellCount = hasVisibleCell ? getChildCount() : 0;
        int cellBottom = desiredHeight;
        for (int index = 0; index < cellCount; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                Rect rect = cellRectOf(child);
                // A new row starts only when the width is bounded, the current row already holds a
                // cell, and this cell would reach the edge. With width 300, space 20 and cells 100
                // wide, the first two cells sit at 10 and 130. The third wraps, because 240 + 100
                // + 10 = 350 ≥ 300.
                if ((widthSize > 0) && (cellLeft > 0)
                        && (cellLeft + widths[index] + horizontalSpace / 2 >= widthSize)) {
                    // Start a new row.
                    pendingRowCount++;
                    cellLeft = 0;
                    cellTop += desiredHeight;
                    cellBottom = cellTop + desiredHeight;
                    // When the new row starts at or past a bounded height, the measured bottom is
                    // capped at that height.
                    if ((heightSize > 0) && (cellTop >= heightSize)) {
                        cellBottom = heightSize;
                    }
                }

                // Each cell's slot is its width plus the horizontal space, with the cell shifted
                // right by half the space. The cell is also centred vertically in its row, so a 30
                // high child in a 60 high row sits 15 down.
                int left = cellLeft + horizontalSpace / 2;
                int top = cellTop + (desiredHeight - heights[index]) / 2;
                cellLeft += widths[index] + horizontalSpace;
                desiredWidth = desiredWidth < cellLeft ? cellLeft : desiredWidth;
                rect.set(left, top, left + widths[index], top + heights[index]);
                // Consider the paddings.
                rect.offset(getPaddingLeft(), getPaddingTop());
                cellRects.put(child, rect);
            } else {
                // Gone children lose their rectangle, so layoutCells skips them.
                cellRects.remove(child);
            }
        }

        // A bounded width is always used in full. Otherwise the width is that of the widest row,
        // including its trailing space.
        desiredWidth = widthSize > 0 ? widthSize : desiredWidth;
        desiredWidth += getPaddingLeft() + getPaddingRight();

        // An exact height is used as given. An at-most or unspecified height takes the bottom of
        // the last row.
        desiredHeight = heightSize > 0
                && heightMode != MeasureSpec.AT_MOST ? heightSize
                : cellBottom;
        desiredHeight += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutCells();
    }

    protected void layoutCells() {
        // Publishes the row count from the measure pass that produced these rectangles.
        rowCount = pendingRowCount;
        int cellCount = getChildCount();
        for (int index = 0; index < cellCount; index++) {
            View child = getChildAt(index);
            Rect rect = cellRects.get(child);

            // Children with no stored rectangle, such as ones never measured, are not laid out.
            if ((child.getVisibility() != GONE) && (rect != null)) {
                child.layout(rect.left, rect.top, rect.right, rect.bottom);
            }
        }
    }

    private int[] newIntArray(int length) {
        return new int[length];
    }

    private Rect cellRectOf(View cell) {
        Rect rect = cellRects.get(cell);
        // Returns the child's stored Rect for reuse, or a new one on that child's first measure.
        return rect == null ? new Rect() : rect;
    }
}
