/*
 * An item decoration for inbox lists. It reserves an 8dp gap above the first item and a 1px gap
 * above each later one. It then paints a 1px colorDivider line under every visible child except
 * the last, across the list's padded width.
 */
package com.lorvonix.lib.inbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvonix.lib.util.DensityUtil;

public class InboxDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int dividerWidth;
    private Context context;

    public InboxDividerItemDecoration(Context context) {
        this.divider = new ColorDrawable(ContextCompat.getColor(context, R.color.colorDivider));
        // The width is in pixels, not dp. It sets both the gap reserved in getItemOffsets and the
        // height of the drawn line.
        this.dividerWidth = 1;
        this.context = context;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Stopping at childCount - 1 skips the last visible child, not necessarily the last
        // adapter item.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin and the current translationY keeps the line attached to
            // items that are being moved or animated.
            int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            int bottom = top + dividerWidth;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position returns -1, which also lands in the 8dp branch.
        if (parent.getChildAdapterPosition(view) >= 1) {
            outRect.top = dividerWidth;
        } else {
            outRect.top = DensityUtil.dip2px(context, 8f);
        }
    }
}
