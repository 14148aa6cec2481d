/*
 * Draws one horizontal grey dashed line through the vertical middle of the view, inset 15dp from
 * each side edge.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

public class DashLine extends CustomView {

    private Paint dashPaint = new Paint();

    private int viewWidth;
    private int viewHeight;

    public DashLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        dashPaint.setColor(0xFFCECECE);
        dashPaint.setStrokeWidth(1F);
        // Dashes 5 pixels long with 5-pixel gaps.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 0));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        // The size is cached here so onDraw uses the latest width and height.
        this.viewHeight = h;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(dpToPx(15), viewHeight / 2, viewWidth - dpToPx(15), viewHeight / 2, dashPaint);
    }
}
