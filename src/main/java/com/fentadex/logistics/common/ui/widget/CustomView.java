/*
 * Base View class that gives subclasses dip-to-pixel conversion, a way to stop the parent from
 * intercepting touch events, and static helpers for text metrics and for resolving a desired size
 * against a MeasureSpec.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.lorvonix.lib.util.DensityUtil;

public class CustomView extends View {

    public CustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomView(Context context) {
        super(context);
    }

    protected int dipToPx(int dip) {
        return DensityUtil.dip2px(getContext(), dip);
    }

    protected int dipToPxAlt(int dip) {
        return DensityUtil.dip2px(getContext(), dip);
    }

    /**
     * The parent is looked up once and cached. If the view is not yet attached, the lookup gives
     * null and is repeated on the next call.
     */
    protected void disallowParentIntercept() {
        if (parent == null) {
            parent = getParent();
        }
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public static int getFontHeight(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        // Uses the full top and bottom extents rather than ascent and descent. Since top is
        // negative, top -30 and bottom 8 give a height of 38.
        return (int) (fm.bottom - fm.top);
    }

    public static int getTextWidth(Paint textPaint, String text) {
        return (int) textPaint.measureText(text);
    }

    /**
     * 获得字体的descent
     */
    public static float getFontDescent(Paint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent;
    }

    /**
     * EXACTLY returns the spec size, UNSPECIFIED returns the desired size, and AT_MOST returns the
     * smaller of the two. For example, a desired 120 px under AT_MOST 100 gives 100.
     */
    public static int resolveMeasuredSize(int spec, int size) {
        int result = size;
        int specSize = MeasureSpec.getSize(spec);
        switch (MeasureSpec.getMode(spec)) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, specSize);
                break;
            default:
                break;
        }
        return result;
    }

    private ViewParent parent;
}
