/*
 * A FrameLayout that can keep a width-to-height ratio while measuring and masks everything it
 * draws to a rectangle inside its padding, rounded when a corner radius is set. Ratio and radius
 * come from styled attributes or from setRatio and setCornerRadius. onLayout rebuilds the clip
 * path from the current size, padding and radius. draw then applies it after normal drawing by
 * compositing a white mask over the finished pixels with DST_IN.
 */
package com.fentadex.ymm.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardLayout extends FrameLayout {

    private float widthRatio = 0f;
    private float heightRatio = 0f;
    private float cornerRadius = 0f;

    private RectF clipRect = new RectF();
    private Path clipPath = new Path();

    private Paint xferPaint = new Paint();
    private Paint maskPaint = new Paint();
    private Paint layerPaint = new Paint();

    public CardLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CardLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardLayout);
        widthRatio = a.getFloat(R.styleable.CardLayout_widthRatio, 0f);
        heightRatio = a.getFloat(R.styleable.CardLayout_heightRatio, 0f);
        cornerRadius = a.getDimension(R.styleable.CardLayout_cornerRadius, 0f);
        a.recycle();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);

        xferPaint.setAntiAlias(true);
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        layerPaint.setAntiAlias(true);
        // Gives the view its own hardware or software layer, matching acceleration, so the DST_IN
        // pass in draw acts on this view's pixels rather than whatever lies beneath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(isHardwareAccelerated() ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, layerPaint);
        }
    }

    public void setRatio(float width, float height) {
        widthRatio = width;
        heightRatio = height;
        requestLayout();
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    public float getAspectRatio() {
        return widthRatio / heightRatio;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A widthRatio of zero or less, the attribute default, turns ratio handling off.
        if (widthRatio <= 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both sides exact: the ratio is ignored. Exact width only, e.g. ratio 16:9 with width
        // 320, gives an exact height of round(320 * 9 / 16) = 180; exact height alone derives the
        // width the same way.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        } else if (widthMode == MeasureSpec.EXACTLY) {
            // let the aspect ratio decide height
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightFromWidth(widthSize),
                    MeasureSpec.EXACTLY));

        } else if (heightMode == MeasureSpec.EXACTLY) {
            // let the aspect ratio decide width
            super.onMeasure(MeasureSpec.makeMeasureSpec(widthFromHeight(heightSize), MeasureSpec.EXACTLY),
                    heightMeasureSpec);

        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            // Both bounded: each side becomes the smaller of its bound and the size derived from
            // the other bound. Ratio 16:9 with bounds 400x200 gives width min(400, 356) = 356 and
            // height min(225, 200) = 200.
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.min(widthSize, widthFromHeight(heightSize)),
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Math.min(heightFromWidth(widthSize), heightSize),
                    MeasureSpec.EXACTLY));
        } else {
            // Here at least one side is UNSPECIFIED; a bounded side turns the other side into an
            // AT_MOST bound derived from it.
            int newWidthSpec = widthMeasureSpec;
            int newHeightSpec = heightMeasureSpec;

            if (widthMode == MeasureSpec.AT_MOST) {
                // width is bounded: derive an upper bound for the height from the aspect ratio
                newHeightSpec = MeasureSpec.makeMeasureSpec(heightFromWidth(widthSize),
                        MeasureSpec.AT_MOST);
            }

            if (heightMode == MeasureSpec.AT_MOST) {
                // same do for height
                newWidthSpec = MeasureSpec
                        .makeMeasureSpec(widthFromHeight(heightSize),
                                MeasureSpec.AT_MOST);
            }

            super.onMeasure(newWidthSpec, newHeightSpec);

            // After the children are measured, each side is raised to at least what the other
            // implies; at 16:9 a 100x100 result becomes max(100, 178) x max(100, 56) = 178x100.
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();

            int widthFromHeight = widthFromHeight(measuredHeight);
            int heightFromWidth = heightFromWidth(measuredWidth);

            setMeasuredDimension(Math.max(measuredWidth, widthFromHeight),
                    Math.max(measuredHeight, heightFromWidth));

        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The clip area is the content box inside the padding, taken from the final size.
        clipRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), (getHeight() - getPaddingBottom()));

        clipPath.reset();
        // clipPath is rebuilt only here, so a radius set through setCornerRadius reaches the mask
        // at the next layout pass.
        if (cornerRadius > 0) {
            clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        } else {
            clipPath.addRect(clipRect, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The layer holds only the white path; on restore it is composited with DST_IN, keeping
        // existing pixels where the path is opaque and clearing them elsewhere.
        int count = canvas.saveLayer(null, xferPaint, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        // mask the drawn content with the clip path
        canvas.drawPath(clipPath, maskPaint);
        canvas.restoreToCount(count);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // The filter sets the anti-alias flag on every paint the children draw with, leaves other
        // flags alone, and stays on the canvas afterwards.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG));
        super.dispatchDraw(canvas);
    }

    /**
     * Both helpers round to the nearest pixel.
     */
    private int widthFromHeight(int height) {
        return Math.round(height * widthRatio / heightRatio);
    }

    private int heightFromWidth(int width) {
        return Math.round(width * heightRatio / widthRatio);
    }
}
