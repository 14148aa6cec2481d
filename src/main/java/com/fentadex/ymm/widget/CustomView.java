/*
 * Base View for custom widgets, with helpers for dp-to-pixel conversion, text metrics,
 * measure-spec resolution and stopping the parent from intercepting touch events.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import com.lorvonix.lib.util.DensityUtil;

public class CustomView extends View {

    private ViewParent parent;

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomView(Context context) {
        super(context);
    }

    protected int dpToPx(int dp) {
        return DensityUtil.dip2px(getContext(), dp);
    }

    /**
     * Same conversion as dpToPx.
     */
    protected int toPixels(int dp) {
        return DensityUtil.dip2px(getContext(), dp);
    }

    /**
     * The parent is looked up once and cached after the first non-null result.
     */
    protected void disallowParentIntercept() {
        if (null == parent){
            parent = getParent();
        }
        if (null != parent) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so the difference is the full height from the top of the ascent to
        // the bottom of the descent.
        return fm.descent - fm.ascent;
    }

    public static int getTextWidth(Paint paint, String text) {
        // The float width is truncated toward zero.
        return (int) paint.measureText(text);
    }

    public static float getDescent(Paint paint){
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent;
    }

    public static int resolveMeasure(int measureSpec, int desired) {
        // Starting at desired means UNSPECIFIED or any other mode yields desired; desired 400
        // under AT_MOST 300 gives 300, and EXACTLY 300 gives 300 whatever is desired.
        int result = desired;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = desired;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(desired, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }
}
