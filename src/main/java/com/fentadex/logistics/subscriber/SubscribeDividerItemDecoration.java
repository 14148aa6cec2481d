/*
 * getItemOffsets leaves one divider height below every item, and onDraw paints the divider into
 * that band for each child on screen. A row's divider starts at its left padding; if the row is a
 * CommonViewHolder, the next row is one, or it is the adapter's last item, the divider spans from
 * 0 to the parent's width instead.
 */
package com.fentadex.logistics.subscriber;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.holder2.CommonViewHolder;

/**
 * Draws a divider under each item; it is indented by the item's left padding,
 * except next to CommonViewHolder items and under the last item.
 */
public class SubscribeDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Rect bounds = new Rect();
    /**
     * Null until setDivider is called.
     */
    private Drawable divider;

    /**
     * Must be called before the decoration is used, because onDraw and getItemOffsets both read
     * divider without a null check.
     */
    public void setDivider(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        this.divider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager there are no laid-out children to decorate.
        if (parent.getLayoutManager() == null) {
            return;
        }
        final int right = parent.getWidth();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The bounds include the offsets from getItemOffsets, so bounds.bottom is the bottom
            // of the reserved band.
            parent.getDecoratedBoundsWithMargins(child, bounds);

            // The divider fills the bottom band reserved by getItemOffsets. Its top is the bottom
            // edge minus the drawable's intrinsic height.
            final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            // For example, with bounds.bottom 300, translationY 0 and a 2 px drawable, the divider
            // covers 298 to 300.
            final int top = bottom - divider.getIntrinsicHeight();
            RecyclerView.ViewHolder viewHolder  = parent.findContainingViewHolder(child);
            boolean shouldHide = false;
            // The last child on screen has no next child to check, so only its own type and
            // position count.
            if (i < childCount - 1) {
                RecyclerView.ViewHolder nextItem = parent.findContainingViewHolder(parent.getChildAt(i+1));
                if(nextItem !=null && nextItem.getClass().equals(CommonViewHolder.class)) {
                    shouldHide = true;
                }
            }

            // This is an exact class match, so subclasses of CommonViewHolder are treated like any
            // other row.
            if (viewHolder != null && viewHolder.getClass().equals(CommonViewHolder.class)) {
                shouldHide = true;
            }

            // The adapter position is used rather than the child index, so a row that is last on
            // screen but not last in the data keeps its indent.
            if (viewHolder != null && viewHolder.getAdapterPosition() == parent.getAdapter().getItemCount() - 1) {
                shouldHide = true;
            }
            if (!shouldHide) {
                // Only the left edge changes: with 32 px left padding, the divider is drawn from
                // 32 to the parent's width.
                divider.setBounds(0 + child.getPaddingLeft() , top, right, bottom);
            } else {
                divider.setBounds(0, top, right, bottom);
            }

            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, including the last, gets room for one divider height below it.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
