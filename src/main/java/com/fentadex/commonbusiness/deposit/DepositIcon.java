/*
 * Custom view that fills itself with a solid color and draws one fixed white character centered on
 * it as a deposit badge. Its size is cached on every resize so onDraw can position the text
 * without measuring again.
 */
package com.fentadex.commonbusiness.deposit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.fentadex.logistics.common.uis.widgets.CustomView;

public class DepositIcon extends CustomView {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private int viewWidth;
    private int viewHeight;

    public DepositIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Text size follows the shorter side so the glyph fits both ways; for example, a 40x30
        // view gets a text size of 30.
        paint.setTextSize(Math.min(w, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xff84b35d);
        // The baseline is half the height, plus half the font height, minus the descent, which
        // centers the glyph vertically; both values come from helpers inherited from CustomView.
        canvas.drawText("保", viewWidth / 2, viewHeight / 2 + fontHeight(paint) / 2f - fontDescent(paint), paint);
    }
}
