/*
 * Base View that gives subclasses helpers for converting dip to pixels through DensityUtil, for
 * stopping the parent from intercepting touches, for font metrics used to place text, and for
 * resolving a desired size against a measure spec. The static helpers hold no state, so other
 * views can call them directly, and MaskRoundImageView does so to center its text.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.lorvonix.lib.util.DensityUtil;

public class CustomView extends View {
    /**
     * Filled on the first call to disallowParentIntercept and reused after that; while it is still
     * null, for example before the view is attached, each call looks the parent up again.
     */
    private ViewParent parent;

    public CustomView(Context context, AttributeSet attrs,
                      int defStyle) {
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

    protected void disallowParentIntercept() {
        if (parent == null) {
            parent = getParent();
        }

        // The request tells the parent and its ancestors not to intercept touch events, so this
        // view keeps receiving the events of the current gesture.
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 获取文字高度
     */
    public static float fontHeight(Paint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent is positive, so the difference is the full glyph height;
        // for example, an ascent of -11 and a descent of 3 give 14.
        float height = fm.descent - fm.ascent;
        return height;
    }
    
    /**
     * 获取文字宽度
     */
    public static int textWidth(Paint paint, String text) {
        // The cast truncates toward zero, so a measured width of 20.7 becomes 20.
        return (int) paint.measureText(text);
    }
    
    /**
     * 文字离基线的距离
     */
    public static float fontDescent(Paint paint) {
        return paint.getFontMetrics().descent;
    }

    /**
     * Example with desired = 300: UNSPECIFIED returns 300, AT_MOST 200 returns 200, AT_MOST 400
     * returns 300, and EXACTLY 200 returns 200.
     */
    public static int resolveSize(int measureSpec, int desired) {
        int resolvedSize = desired;
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.UNSPECIFIED:
            default:
            /*
             * Parent says we can be as big as we want.
             */
                resolvedSize = desired;
                break;

            case MeasureSpec.AT_MOST:
            /*
             * Parent says we can be as big as we want, up to specSize. Don't be
             * larger than specSize.
             */
                resolvedSize = Math.min(desired, specSize);
                break;

            case MeasureSpec.EXACTLY:
            /* No choice. Do what we are told. */
                resolvedSize = specSize;
                break;
        }
        return resolvedSize;
    }
}
