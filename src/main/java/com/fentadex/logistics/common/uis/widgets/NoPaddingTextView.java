/*
 * Draws one line of text with no padding. The view sizes itself to the measured text width and to
 * a height taken from the text size, not from the layout specs. The constructor loads size, color,
 * background and text into one shared Paint and the size fields. setText and setTextSize recompute
 * those fields and request a new layout; onMeasure reports them, and onDraw fills the background
 * and centers the text.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fentadex.logistics.common.R;

/**
 * 不带内边距的文本控件，尺寸由文字宽度和字号决定
 */
public class NoPaddingTextView extends CustomView {
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private String text = "";
    private int bgColor;
    private int textWidth;
    private int textHeight;

    public NoPaddingTextView(Context context) {
        this(context, null);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.NoPaddingTextView);
        // The view's size is textWidth by textHeight. textWidth changes in setText and
        // setTextSize, textHeight here and in setTextSize.
        textPaint.setTextSize(typedArray.getDimensionPixelSize(R.styleable.NoPaddingTextView_nptv_textSize, dipToPxAlt(12)));
        textPaint.setColor(typedArray.getColor(R.styleable.NoPaddingTextView_nptv_textColor, Color.BLACK));
        bgColor = typedArray.getColor(R.styleable.NoPaddingTextView_npty_backgroundColor, Color.TRANSPARENT);
        textHeight = typedArray.getDimensionPixelSize(R.styleable.NoPaddingTextView_nptv_textSize, dipToPxAlt(14));

        // A missing attribute gives null, which is replaced by an empty string so onDraw never
        // draws null. setText runs only after the paint's size is set, so the width is measured at
        // the right size.
        text = typedArray.getString(R.styleable.NoPaddingTextView_nptv_text);
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        } else {
            text = "";
        }
        typedArray.recycle();

        // With center alignment, the x given to drawText is the middle of the text, so onDraw
        // passes half of textWidth.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The argument is in dp and sets both the paint size and the height, so sizeDp 16 gives each
     * dipToPxAlt(16). The width is then measured again at that size.
     */
    public void setTextSize(int sizeDp) {
        textPaint.setTextSize(dipToPxAlt(sizeDp));
        textHeight = dipToPxAlt(sizeDp);
        textWidth = textWidth(textPaint, text);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(textWidth, textHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(bgColor);
        float positionX = textWidth / 2;
        // Half the height plus half the font height minus the descent puts the text's vertical
        // middle at the view's middle.
        float positionY = textHeight / 2 + fontHeight(textPaint) / 2f - fontDescent(textPaint);
        canvas.drawText(text, positionX, positionY, textPaint);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        textWidth = textWidth(textPaint, text);
        // The size follows the text, so the view is measured again.
        requestLayout();
        invalidate();
    }
}
