/*
 * Draws an arc as a loading indicator, with its colour, stroke width, sweep and padding taken from
 * styled attributes. The arc bounds are recomputed on each size change, which also calls
 * startRotation to post rotateRunnable. startAngle is not private, so other classes in the package
 * can change where the arc starts between draws.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.fentadex.logistics.R;
import com.fentadex.logistics.res.StyleableAttrs;

public class LoadingView extends CustomView {

    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    int startAngle;
    private int sweepAngle;
    private int strokeWidth;
    private RectF arcBounds = new RectF();

    private final Runnable rotateRunnable = new LoadingAnimator(this);
    private int padding;

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by position: 0 is the colour (default colorPrimary), 1 the stroke
        // width (default 2dp), 2 the sweep in degrees (default 300) and 3 the padding (default
        // 4dp).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.LoadingView, defStyle, 0);
        color = typedArray.getColor(0, ContextCompat.getColor(context, R.color.colorPrimary));
        strokeWidth = typedArray.getDimensionPixelSize(1, dipToPx(2));
        sweepAngle = typedArray.getInt(2, 300);
        padding = typedArray.getDimensionPixelSize(3, dipToPx(4));

        // Keeps the sweep below a full turn: 360 becomes 0 and 450 becomes 90. A negative value
        // keeps its sign, as Java's remainder does.
        sweepAngle %= 360;

        typedArray.recycle();
        arcPaint.setColor(color);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke is centred on the arc path, so insetting by half the stroke plus the padding
        // keeps it inside the view. With w = h = 48, stroke 4 and padding 8, the gap is 10 and the
        // bounds run from 10 to 38.
        int gap = strokeWidth / 2 + padding;
        arcBounds.set(gap, gap, w - gap, h - gap);
        startRotation();
    }

    public void startRotation() {
        // Removing the runnable before posting it leaves at most one copy queued, however often
        // this is called.
        removeCallbacks(rotateRunnable);
        post(rotateRunnable);
    }

    public void stopRotation() {
        removeCallbacks(rotateRunnable);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE stops the runnable; INVISIBLE still posts it.
        if (visibility == View.GONE) {
            stopRotation();
        } else {
            startRotation();
        }
    }
}
