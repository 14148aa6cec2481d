/*
 * Draws one line of text centered in the view, using the width and height saved in onSizeChanged.
 * The view's size comes from layout, not from the text. Attributes set the text, background
 * resource, color and size.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fentadex.logistics.common.R;

public class SquareTextView extends CustomView {
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private String text = "";
    private int viewWidth;
    private int viewHeight;

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.SquareTextView);

        String text = typedArray.getString(R.styleable.SquareTextView_stv_text);
        int bgRes = typedArray.getResourceId(R.styleable.SquareTextView_stv_bg, 0);

        int textColor = typedArray.getColor(R.styleable.SquareTextView_stv_textColor,
                ContextCompat.getColor(context, R.color.textColorPrimary));
        float textSize = typedArray.getDimensionPixelSize(R.styleable.SquareTextView_stv_textSize, 0);

        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // A size of 0, the attribute's default, keeps the paint's own text size.
        if (textSize != 0) {
            textPaint.setTextSize(textSize);
        }

        if (bgRes != 0) {
            setBackgroundResource(bgRes);
        }

        if (!TextUtils.isEmpty(text)) {
            this.text = text;
        }

        typedArray.recycle();
    }

    public void setText(String text) {
        this.text = text;
        // Only a redraw is needed, since the text doesn't affect the size.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer halves: a 101 pixel wide view centers at x 50.
        float positionX = (float) (viewWidth / 2);
        // Adding half the font height minus the descent to the middle sets the baseline so the
        // text is centered vertically.
        float positionY = viewHeight / 2 + fontHeight(textPaint) / 2f - fontDescent(textPaint);

        canvas.drawText(text, positionX, positionY, textPaint);
    }
}
