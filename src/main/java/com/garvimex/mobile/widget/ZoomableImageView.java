/*
 * Keeps one Matrix as the only record of where the image sits. setImageBitmap fits the bitmap into
 * the view, zoomTo and panBy post changes onto that matrix and push it to the view, and center
 * shifts the image back whenever it is smaller than the view. Every touch is consumed, and a
 * finger lift notifies the listener.
 */
package com.garvimex.mobile.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import listener.OnImageTouchedListener;

/**
 * ImageView that shows its bitmap through a matrix: zoomTo scales around a focus point, panBy
 * moves, center keeps the image centred; easeOut is the animation curve of TranslateAnimationTask.
 * A tap is reported to the OnImageTouchedListener.
 */
public class ZoomableImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private OnImageTouchedListener touchedListener;
    private Bitmap bitmap;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw through setImageMatrix, so the matrix field is
        // what positions the image.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        // Before layout the width is 0 and no fit can be computed, so the work goes to a
        // SetBitmapTask posted to the view's queue.
        if (getWidth() <= 0) {
            post(new SetBitmapTask(this, bm));
            return;
        }
        matrix.reset();
        if (bm != null) {
            // The smaller ratio makes the whole bitmap fit. Example: a 1080x1920 view and a
            // 2160x1440 bitmap give min(0.5, 1.33) = 0.5, so the image is 1080x720 and is then
            // centred 600 px down.
            float scale = Math.min((float) getWidth() / bm.getWidth(), (float) getHeight() / bm.getHeight());
            matrix.setScale(scale, scale);
        }
        setImageMatrix(matrix);
        center(true, true, false);
    }

    public float getScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        // The x scale alone is taken as the zoom, which holds while the matrix only scales and
        // translates.
        return v[Matrix.MSCALE_X];
    }

    public void zoomTo(float scale, float focusX, float focusY) {
        // The scale is absolute: with a current 0.5 and a target of 1.0, the matrix is multiplied
        // by 2 around the focus point.
        float delta = scale / getScale();
        matrix.postScale(delta, delta, focusX, focusY);
        setImageMatrix(matrix);
        center(true, true, false);
    }

    public void panBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /** Centres the image along the chosen axes where it is smaller than the view. */
    public void center(boolean horizontal, boolean vertical, boolean animate) {
        if (bitmap == null) return;
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        float dx = 0, dy = 0;
        // An axis where the image already fills the view is left as it is, so panned content keeps
        // its position.
        if (horizontal && rect.width() < getWidth()) dx = (getWidth() - rect.width()) / 2 - rect.left;
        if (vertical && rect.height() < getHeight()) dy = (getHeight() - rect.height()) / 2 - rect.top;
        if (dx != 0 || dy != 0) panBy(dx, dy);
    }

    /** Cubic ease-out from b by c over d at time t. */
    public float easeOut(float t, float b, float c, float d) {
        // t is normalised to t/d - 1, which runs from -1 to 0. So t = 0 gives b, t = d gives b +
        // c, and halfway gives b + 0.875c.
        t = t / d - 1;
        return c * (t * t * t + 1) + b;
    }

    public void setOnImageTouchedListener(OnImageTouchedListener listener) {
        touchedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && touchedListener != null) {
            touchedListener.onImageTouched();
        }
        // Returning true for every event keeps the whole gesture on this view.
        return true;
    }
}
