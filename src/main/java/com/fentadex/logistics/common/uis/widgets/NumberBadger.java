/*
 * Draws a count badge: a filled rounded shape with the number centered on it, or a small dot with
 * no text. setBadgerNumber and showDot store the value and request a layout. onMeasure turns the
 * value into displayText, the size, the baseline and the bounds rect, and onDraw reads those
 * results, so a change shows only after the next measure. A value at or below lowerLimit measures
 * to zero size and draws nothing.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.fentadex.logistics.common.R;

/**
 * 数字角标
 */
public class NumberBadger extends CustomView {
    /**
     * Reserved value meaning "show a dot", so setBadgerNumber(1000) shows the dot as well.
     */
    public static final int DOT_NUMBER = 1000;

    public static final int DEFAULT_UPPER_LIMIT = 99;
    public static final int DEFAULT_LOWER_LIMIT = 0;


    private Paint numberPaint;
    private Paint badgerPaint;

    private String displayText = "";

    private int number;

    private int upperLimit = DEFAULT_UPPER_LIMIT;
    private int lowerLimit = DEFAULT_LOWER_LIMIT;


    private int width;
    private int height;
    private int padding = dipToPx(2);
    private int textBaseline;

    private RectF bounds = new RectF();

    public NumberBadger(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();
        TypedArray typedArray = resources.obtainAttributes(attrs, R.styleable.NumberBadger);
        int textColor = typedArray.getColor(R.styleable.NumberBadger_badgerTextColor, 0xffffffff);
        int bgColor = typedArray.getColor(R.styleable.NumberBadger_badgerBgColor, 0xffe55858);
        int textSize = typedArray.getDimensionPixelSize(R.styleable.NumberBadger_badgerTextSize, dipToPxAlt(14));
        typedArray.recycle();

        numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        numberPaint.setColor(textColor);
        numberPaint.setFakeBoldText(true);
        numberPaint.setTextSize(textSize);
        numberPaint.setTextAlign(Paint.Align.CENTER);

        badgerPaint.setColor(bgColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // With the default limits, 0 or a negative value collapses the badge to 0 by 0.
        if (number <= lowerLimit) {
            width = height = 0;
        } else {
            displayText = number + "";
            if (number > upperLimit) {
                displayText = upperLimit + "+";
            }

            // The dot value exceeds the default upper limit, so this replaces the "99+" set just
            // above.
            if (number == DOT_NUMBER) {
                displayText = " ";
            }

            float fontHeight = fontHeight(numberPaint);
            int textWidth = textWidth(numberPaint, displayText);

            height = (int) (fontHeight + padding * 2);

            // One character gives a circle as wide as it is tall, e.g. "5". Longer text, such as
            // "99+" from 150, gets its text width plus six paddings.
            if (displayText.length() == 1) {
                width = height;
            } else {
                width = textWidth + padding * 6;
            }

            // 显示小圆点
            if (number == DOT_NUMBER) {
                width = dipToPx(8);
                height = dipToPx(8);
            }

            // Places the baseline so the text's vertical middle sits at the badge's middle.
            textBaseline = (int) (fontHeight / 2f + height / 2 - fontDescent(numberPaint));
        }

        bounds.set(0, 0, width, height);
        setMeasuredDimension(width, height);
    }

    public void setNumberTextSize(int sizeDp) {
        numberPaint.setTextSize(dipToPx(sizeDp));
    }

    public void setNumberTextColor(int color) {
        numberPaint.setColor(color);
    }

    public void setBadgerBackgroundColor(int color) {
        badgerPaint.setColor(color);
    }

    public void setBadgerNumber(int number) {
        this.number = number;
        requestLayout();
    }

    public void showDot() {
        this.number = DOT_NUMBER;
        requestLayout();
    }

    public void setUpperLimit(int upperLimit) {
        // The limits take effect at the next measure, which this setter doesn't request.
        this.upperLimit = upperLimit;
    }

    public void setLowerLimit(int lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);

        if (number != DOT_NUMBER) {
            drawNumber(canvas);
        }
    }

    private void drawBackground(Canvas canvas) {
        // A corner radius of half the height rounds the ends fully, giving a pill, or a circle
        // when width equals height, as for the 8dp dot.
        canvas.drawRoundRect(bounds, height / 2, height / 2, badgerPaint);
    }

    private void drawNumber(Canvas canvas) {
        int positionX = width / 2;
        canvas.drawText(displayText, positionX, textBaseline, numberPaint);
    }
}
