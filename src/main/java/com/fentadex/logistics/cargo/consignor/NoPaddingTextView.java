/*
 * Draws one line of text, centered across the width and set near the bottom, on an optional
 * background color. The view is measured to exactly the text's width and to a height taken from
 * the text size. Attributes give the initial size, color, background and text, and setters change
 * them later.
 */
package com.fentadex.logistics.cargo.consignor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fentadex.logistics.AppResources;
import com.fentadex.ymm.widget.CustomView;

/**
 *  不带内边距、直接绘制居中文字的控件
 */

public class NoPaddingTextView extends CustomView {
    private Paint paint;
    private String text = "";
    private int textWidth;
    private int bgColor;
    private int textHeight;

    public NoPaddingTextView(Context context) {
        this(context, null);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // Attribute indexes are 0 for size, 1 for color, 2 for background and 3 for text. Index 0
        // sets both the paint size and the height. When it is absent, they fall back to
        // toPixels(12) and toPixels(14), so the default height is larger than the default text.
        TypedArray a = getResources().obtainAttributes(attrs, AppResources.Styleables.NoPaddingTextView);
        paint.setTextSize(a.getDimensionPixelSize(0, toPixels(12)));
        paint.setColor(a.getColor(1, Color.BLACK));
        // A color of 0 is fully transparent, so by default there is no visible background.
        bgColor = a.getColor(2, 0);
        textHeight = a.getDimensionPixelSize(0, toPixels(14));
        text = a.getString(3);
        if (!TextUtils.isEmpty(text)) {
            // setText measures the width now. If the text is empty, the width stays 0 and the view
            // measures zero wide.
            setText(text);
        } else {
            text = "";
        }
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The size also becomes the view height, as the text size attribute does.
     */
    public void setTextSize(int size) {
        paint.setTextSize(toPixels(size));
        textHeight = toPixels(size);
        textWidth = getTextWidth(paint, text);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        // Only the paint changes and no invalidate is called, so the new color shows at the next
        // redraw.
        paint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored; the size is always textWidth by textHeight.
        setMeasuredDimension(textWidth, textHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(bgColor);
        // Integer division drops half a pixel for odd widths, for example 41 gives 20. The paint
        // is center-aligned, so x is the text's midpoint.
        float x = textWidth / 2;
        // 前两项使文字垂直居中，减去 getDescent(paint) 使文字尽可能靠底部
        float y = textHeight / 2 + getTextHeight(paint) / 2.0F - getDescent(paint);
        canvas.drawText(text, x, y, paint);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setText(String text) {
        // Null or empty text is ignored and the previous text stays, so this method cannot clear
        // the text.
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
            textWidth = getTextWidth(paint, text);
            // The size follows the text, so the view is measured again.
            requestLayout();
            invalidate();
        }
    }

}
