/*
 * Draws an ImageView's drawable clipped to a rounded rectangle or a circle, with an optional
 * outline stroke. The drawable becomes a bitmap, wrapped in a clamped BitmapShader and scaled by a
 * matrix so it fills the shape. The shape is then painted with that shader instead of drawing the
 * image itself. onMeasure makes a circle view square and stores its radius, onSizeChanged keeps
 * the rounded rectangle's bounds, and onDraw rebuilds the shader on each pass.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.fentadex.logistics.common.R;

/**
 * 圆角或圆形图片控件
 */
public class RoundImageView extends ImageView {

    public static final int TYPE_ROUND = 0;
    public static final int TYPE_CIRCLE = 1;

    private static final String STATE_INSTANCE = "state_instance";
    private static final String STATE_TYPE = "state_type";
    private static final String STATE_BORDER_RADIUS = "state_border_radius";
    private Matrix matrix = new Matrix();

    private Paint bitmapPaint = new Paint();
    private int type;


    private int borderRadius;
    private int borderWidth;
    private int borderColor;

    private Paint borderPaint;

    private BitmapShader shader;
    private int radius;
    private int size;
    private RectF rect;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapPaint.setAntiAlias(true);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        borderRadius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius, dpToPx(4));
        type = typedArray.getInt(R.styleable.RoundImageView_type, TYPE_ROUND);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_outStrokeWidth, 0);
        borderColor = typedArray.getColor(R.styleable.RoundImageView_outStrokeColor, Color.WHITE);


        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For a circle, a 120 by 80 measure becomes 80 by 80 with radius 40, used by onDraw as
        // both center and radius.
        if (type == TYPE_CIRCLE) {
            // 调用此方法后 getMeasureWidth才能生效
            size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            radius = size / 2;
            // 必须将width 与 height设置为相同的，否则无in／out center会有蛋疼的差异
            setMeasuredDimension(size, size);
        }
    }

    private void updateShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        if (type == TYPE_CIRCLE) {
            // Scaling the shorter side to the view size fills the circle. For view 100 and a 200
            // by 300 bitmap the scale is 0.5, so the bitmap covers 100 by 150 and the circle shows
            // its top part.
            int bitmapSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // 缩放到比例，防止Bitmap与控件大小不等时，截出来的图片一部分
            scale = size * 1.0f / bitmapSize;
        } else if (type == TYPE_ROUND) {
            if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                // The larger ratio makes the bitmap cover the whole view. For view 200 by 100 and
                // a 100 by 100 bitmap, max(2, 1) = 2 gives a 200 by 200 image whose bottom half is
                // cut off.
                scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
            }
        }

        // 设置shader的matrix
        matrix.setScale(scale, scale);
        // The matrix has no translation, so any overflow is cropped from the right and bottom.
        shader.setLocalMatrix(matrix);
        bitmapPaint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            // Rebuilt on every draw, so a new drawable or size shows without extra calls.
            updateShader();
            if (type == TYPE_ROUND) {
                // Created here when onSizeChanged ran while the type was still circle, e.g. after
                // setType switched to round without a size change.
                if (rect == null) {
                    rect = new RectF(0, 0, getWidth(), getHeight());
                }
                canvas.drawRoundRect(rect, borderRadius, borderRadius, bitmapPaint);
                drawRoundRectOverlay(canvas, rect, borderRadius, borderRadius);
                if (borderWidth > 0) {
                    // The stroke's corner radii are reduced by half the stroke width, e.g. 12
                    // minus 2 gives 10 for width 4.
                    canvas.drawRoundRect(rect, borderRadius - borderWidth / 2, borderRadius - borderWidth / 2, borderPaint);
                }
            } else {
                canvas.drawCircle(radius, radius, radius, bitmapPaint);
                drawCircleOverlay(canvas, radius, radius, radius);
                if (borderWidth > 0) {
                    // A stroke is centered on its path, so radius 40 with width 4 draws radius 38,
                    // spanning 36 to 40 inside the view.
                    canvas.drawCircle(radius, radius, radius - borderWidth / 2, borderPaint);
                }
            }
        }
    }

    /**
     * Empty hook called after the image and before the border, so a subclass can draw over the
     * rounded image while the border stays on top.
     */
    protected void drawRoundRectOverlay(Canvas canvas, RectF rect, float rx, float ry) {

    }

    protected void drawCircleOverlay(Canvas canvas, int x, int y, int radius) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (type == TYPE_ROUND) {
            rect = new RectF(0, 0, w, h);
        }
    }

    /**
     * 将Drawable转为Bitmap，大小为Drawable的固有尺寸
     *
     * @param d 矢量图等
     * @return 对应的Bitmap
     */
    private Bitmap toBitmap(Drawable d) {
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        // An intrinsic size of -1, as for a color drawable, falls back to the view's size.
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : Math.max(getHeight(), 1);

        // Without a positive intrinsic size the view's size is used, because createBitmap rejects
        // zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return bitmap;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested in the Bundle under its own key, which
        // onRestoreInstanceState unwraps before reading type and corner radius.
        bundle.putParcelable(STATE_INSTANCE, super.onSaveInstanceState());
        bundle.putInt(STATE_TYPE, type);
        bundle.putInt(STATE_BORDER_RADIUS, borderRadius);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(((Bundle) state).getParcelable(STATE_INSTANCE));
            type = bundle.getInt(STATE_TYPE);
            borderRadius = bundle.getInt(STATE_BORDER_RADIUS);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public void setBorderRadius(int borderRadiusDp) {
        int borderRadius = dpToPx(borderRadiusDp);
        // Redraws only when the converted pixel value changes. The radius doesn't alter the size,
        // so no layout is requested.
        if (this.borderRadius != borderRadius) {
            this.borderRadius = borderRadius;
            invalidate();
        }
    }

    /**
     * 设置类型
     *
     * @param type {@link #TYPE_CIRCLE} or {@link #TYPE_ROUND}
     */
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            // Any value other than the two constants becomes TYPE_CIRCLE. A layout is requested
            // because a circle's measured size differs.
            if (this.type != TYPE_ROUND && this.type != TYPE_CIRCLE) {
                this.type = TYPE_CIRCLE;
            }
            requestLayout();
        }
    }

    public int dpToPx(int val) {
        // The cast drops the fraction: 3dp at density 2.75 is 8.25 and yields 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, getResources().getDisplayMetrics());
    }

}
