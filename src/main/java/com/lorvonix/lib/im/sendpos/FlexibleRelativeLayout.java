/*
 * Switches a RelativeLayout's height between a base height and that base minus a given amount by
 * rewriting its layout params. The base is initialHeight when it is positive, else
 * maxLayoutHeight, so one of those setters must run before expand or collapse has any effect.
 */
package com.lorvonix.lib.im.sendpos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/** A layout whose height switches between its full height (expanded) and a smaller one. */
public class FlexibleRelativeLayout extends RelativeLayout {

    private int maxLayoutHeight;
    private int initialHeight;
    private boolean expanded = true;

    public FlexibleRelativeLayout(Context context) {
        super(context);
    }

    public FlexibleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLayoutHeight(int maxLayoutHeight) {
        this.maxLayoutHeight = maxLayoutHeight;
    }

    public int getMaxLayoutHeight() {
        return maxLayoutHeight;
    }

    public void setInitialHeight(int initialHeight) {
        this.initialHeight = initialHeight;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        setHeight(initialHeight > 0 ? initialHeight : maxLayoutHeight);
    }

    /** Shrinks the layout by the given height. */
    public void collapse(int byHeight) {
        expanded = false;
        // Example: base 600 and byHeight 200 give 400; byHeight 700 clamps to 0, which setHeight
        // ignores, so the height stays as it was.
        setHeight(Math.max(0, (initialHeight > 0 ? initialHeight : maxLayoutHeight) - byHeight));
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Heights of zero or less are skipped, and so is a view that has no layout params yet.
        if (params != null && height > 0) {
            params.height = height;
            setLayoutParams(params);
        }
    }
}
