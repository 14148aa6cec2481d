/*
 * Draws a one-pixel divider under each visible row of the cargo RecyclerView, and uses each row's
 * ViewHolder type to decide whether the line is full width, inset on the left, or left out. The
 * constructor takes the colour once, and onDrawOver walks the attached children on every frame,
 * reusing one Rect for their bounds. Because getItemOffsets reserves no space, each line is
 * painted on top of the last pixel row of its item.
 */
package com.fentadex.logistics.cargo.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.AutoMoreFooterHolder;
import com.lorvonix.lib.util.DensityUtil;

public class CargoDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Reused for every child in onDrawOver so drawing allocates nothing; its contents are only
     * valid within one loop pass.
     */
    private final Rect bounds = new Rect();
    private Drawable divider;
    private int dividerHeight;

    public CargoDividerItemDecoration(Context context) {
        this.divider = new ColorDrawable(ContextCompat.getColor(context, R.color.colorDivider));
        // Counted in pixels, since setBounds takes pixel coordinates.
        this.dividerHeight = 1;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            return;
        }
        c.save();
        final int left;
        final int right;

        left = parent.getPaddingLeft();
        right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adds the child's translation so the line follows a row while it animates:
            // bounds.bottom 300 with translationY 4.6 gives bottom 305 and top 304.
            final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            final int top = bottom - dividerHeight;
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            if (holder instanceof RecommendLabelHolder) {
                // Label rows get a line that starts 10 dp (converted by DensityUtil) to the right
                // of the parent's left padding.
                int leftMargin = DensityUtil.dip2px(parent.getContext(), 10);
                leftMargin += left;
                divider.setBounds(leftMargin, top, right, bottom);
                divider.draw(c);
            } else if (holder instanceof RecommendedRouteHolder) {
                // The last attached route row gets no line. Every other route row looks at the
                // next attached child, not the next adapter item, to choose an inset line (route
                // after route) or a full-width one.
                if (i != childCount - 1) {
                    RecyclerView.ViewHolder nextHolder = parent.getChildViewHolder(parent.getChildAt(i + 1));
                    if (nextHolder instanceof RecommendedRouteHolder) {
                        int leftMargin = DensityUtil.dip2px(parent.getContext(), 10);
                        leftMargin += left;
                        divider.setBounds(leftMargin, top, right, bottom);
                        divider.draw(c);
                    } else {
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }
                }
            } else if (holder instanceof NoCargoLabelHolder) {
                // no divider
            } else if (holder instanceof AutoMoreFooterHolder) {
                // no divider
            } else {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }
}
