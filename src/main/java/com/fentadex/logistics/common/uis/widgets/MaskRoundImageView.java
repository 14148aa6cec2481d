/*
 * Rounded image view that can draw a semi-transparent rounded mask and a centered line of white
 * text over the picture. showMask and updateShader set the state and invalidate the view, and the
 * drawing happens in the drawRoundRectOverlay hook after the parent class has drawn its own
 * overlay.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorvonix.lib.util.DensityUtil;

/**
 * 实现圆角图片及其上层蒙层显示的View
 */

public class MaskRoundImageView extends RoundImageView {

    /**
     * Semi-transparent black in ARGB form.
     */
    private static final int MASK_COLOR = 0x77000000;

    private String maskText = "";
    private boolean masked = false;
    private Paint maskPaint;
    private Paint textPaint;

    public MaskRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(MASK_COLOR);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.sp2px(context, 12f));
    }

    public void showMask(String text) {
        this.maskText = text;
        this.masked = true;
        invalidate();
    }

    /**
     * Clears both the mask and the text, then redraws.
     */
    public void updateShader() {
        this.masked = false;
        this.maskText = "";
        invalidate();
    }

    @Override
    protected void drawRoundRectOverlay(Canvas canvas, RectF rect, float cornerX, float cornerY) {
        super.drawRoundRectOverlay(canvas, rect, cornerX, cornerY);
        if (masked) {
            canvas.drawRoundRect(rect, cornerX, cornerY, maskPaint);
        }
        // Whether text is drawn depends only on maskText, not on masked.
        if (!TextUtils.isEmpty(maskText)) {
            float fixedX = ((rect.left + rect.right) / 2);
            // Moving the baseline by half the height minus the descent centers the glyph box
            // vertically. Example: center 50, ascent -11 and descent 3 give 50 + 7 - 3 = 54, so
            // the glyphs span 43 to 57.
            float fixedY = ((rect.top + rect.bottom) / 2) + ((CustomView.fontHeight(textPaint) / 2 -
                    CustomView.fontDescent(textPaint)));
            canvas.drawText(maskText, fixedX, fixedY, textPaint);
        }
    }
}
