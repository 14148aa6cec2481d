/*
 * Adds spacing around grid or list cells: the first row gets a top margin and every cell a bottom
 * margin.
 */
package com.lorvonix.lib.album.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Card样式的ItemDecoration
 *
 */
public class CardDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SPAN_COUNT = 1;
    private int spanCount;
    private int cellMargin;

    public CardDecoration() {
        this(DEFAULT_SPAN_COUNT);
    }

    public CardDecoration(int spanCount) {
        this(spanCount, 0);
    }

    public CardDecoration(int spanCount, int cellMargin) {
        this.spanCount = spanCount;
        this.cellMargin = cellMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos < spanCount) {
            outRect.top = cellMargin;
        }
        // One column gets the full margin on both sides; with more columns each side gets half, so
        // neighbours sum to one margin. Example: margin 10 with three columns gives 5 per side, 10
        // between cells and 5 at the outer edges.
        if (spanCount == 1) {
            outRect.left = cellMargin;
            outRect.right = cellMargin;
        } else {
            outRect.left = cellMargin / 2;
            outRect.right = cellMargin / 2;
        }
        outRect.bottom = cellMargin;
    }
}
