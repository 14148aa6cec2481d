/*
 * Sets item offsets for a grid RecyclerView so spanCount columns are separated by spacing pixels
 * with no outer margin, and each row after the first is pushed down by spacing.
 */
package picture;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Carries state between calls: the middle-column branches rely on the previous call having
     * been for a first-column item, so results depend on items being measured in row order.
     */
    private boolean firstColumn = false;
    private int spanCount;
    private int spacing;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //单个item宽度
        int itemWidth = (int) ((parent.getWidth() - (float) spacing * (spanCount - 1)) / spanCount);
        //计算真实item宽度
        int realItemWidth = parent.getWidth() / spanCount;
        // 真实宽度与单个item宽度之差
        int dvalue = realItemWidth - itemWidth;

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams())
                .getViewLayoutPosition();
        // The first spanCount positions form the top row and get no top offset.
        if (position < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }
        // With width 300, spacing 10 and 3 columns, itemWidth is 93, realItemWidth 100 and dvalue
        // 7; column 0 gets right 7, column 1 gets left 3 and right 3, column 2 gets left 7, so
        // each gap is 7 + 3 = 10.
        if (position % spanCount == 0) { // 排在第一列的，设置左边距为0，
            outRect.left = 0;
            outRect.right = dvalue;
            firstColumn = true;
        } else if ((position + 1) % spanCount == 0) { // 排在最后一列的，设置右边距为0，
            firstColumn = false;
            outRect.right = 0;
            outRect.left = dvalue;
        } else if (firstColumn) {
            firstColumn = false;
            outRect.left = spacing - dvalue;
            // This test marks the column just before the last, which takes spacing - dvalue on the
            // right to pair with the last column's left offset of dvalue.
            if ((position + 2) % spanCount == 0) {
                outRect.right = spacing - dvalue;
            } else {
                outRect.right = spacing / 2;
            }
        } else {
            if ((position + 2) % spanCount == 0) {
                firstColumn = false;
                outRect.left = spacing / 2;
                outRect.right = spacing - dvalue;
            } else {
                firstColumn = false;
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
        outRect.bottom = 0;
    }
}
