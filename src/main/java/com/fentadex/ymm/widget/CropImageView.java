/*
 * Adds a fixed crop window to LargeImageView: the largest rectangle with the target size's shape,
 * centred in the content area. Everything outside it is darkened by a foreground drawable, and the
 * window rectangle is handed to the locator. After initView, the next onDraw renders the image
 * once more into an offscreen bitmap of exactly the target size and passes the result to the
 * callback. updateCrop ties these together, rerunning on layout and setCropSize and rebuilding the
 * bitmap and the inverted-transform canvas that maps view drawing onto it.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class CropImageView extends LargeImageView {
    private Rect cropRect = new Rect();
    private Rect viewRect = new Rect();
    private Rect targetRect = new Rect();
    private Matrix transform = new Matrix();

    private CropCallback callback;

    private Drawable foreground;
    private Canvas cropCanvas;
    private Bitmap cropBitmap;

    /**
     * Set by initView and cleared after one capture, so each request yields one callback.
     */
    private boolean cropPending = false;

    private int defaultColor = Color.TRANSPARENT;

    private Bitmap.Config cropConfig = Bitmap.Config.ARGB_8888;

    public CropImageView(Context context) {
        super(context);
        updateImageBounds();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateImageBounds();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateImageBounds();
    }

    private void updateImageBounds() {
        foreground = new ColorDrawable(0x33000000);
    }

    @Override
    public void setForeground(Drawable foreground) {
        this.foreground = foreground;
    }

    public void setCropCallback(CropCallback callback) {
        this.callback = callback;
    }

    public void setCropConfig(Bitmap.Config config) {
        cropConfig = null == config ? Bitmap.Config.ARGB_8888 : config;
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
    }

    public void setMaxScale(float scale) {
        getLocator().setMaxScale(scale);
    }

    public void setCropSize(int width, int height) {
        targetRect.set(0, 0, width, height);
        updateCrop();
    }

    public void setMode(int mode) {
        getLocator().setMode(mode);
    }

    public interface CropCallback {
        void onCropped(Bitmap bitmap);
    }

    /**
     * Returns the reused internal bitmap, which the next capture erases and redraws.
     */
    public Bitmap getCropBitmap() {
        return cropBitmap;
    }

    public void initView() {
        cropPending = true;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewRect.set(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop()
                - getPaddingBottom());
        updateCrop();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int count = canvas.save();
        // exclude the crop area
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // cropRect is in content coordinates, so it is shifted by the padding before being cut out
        // of the clip; the overlay then paints only outside it.
        canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
        canvas.translate(-getPaddingLeft(), -getPaddingTop());
        // darken outside
        if (null != foreground) {
            foreground.setBounds(0, 0, getWidth(), getHeight());
            foreground.draw(canvas);
        }

        canvas.restoreToCount(count);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (cropPending) {

            // cropCanvas exists only once updateCrop has seen positive target and view sizes;
            // before that the callback receives null.
            if (null != cropCanvas) {
                cropBitmap.eraseColor(defaultColor);
                // Saving and restoring keeps the inverse transform from updateCrop unchanged for
                // later captures.
                int count = cropCanvas.save(Canvas.ALL_SAVE_FLAG);

                // draw, already applied matrix
                super.onDraw(cropCanvas);
                notifyCallback(cropBitmap);
                cropCanvas.restoreToCount(count);
            } else {
                notifyCallback(null);
            }

            cropPending = false;
        }
    }

    private void updateCrop() {
        // While either size is still empty, cropRect, bitmap and canvas stay as they were.
        if (targetRect.width() <= 0 || targetRect.height() <= 0) {
            return;
        }
        if (viewRect.width() <= 0 || viewRect.height() <= 0) {
            return;
        }

        // Example: a 600x400 target into a 1080x1500 content area scales by min(1.8, 3.75) = 1.8
        // to 1080x720, centred vertically, so cropRect becomes (0, 390, 1080, 1110).
        RectF targetRectF = new RectF(targetRect);
        RectF viewRectF = new RectF(viewRect);
        RectF cropRectF = new RectF(cropRect);

        // map targetRectF to viewRectF by CENTER
        transform.setRectToRect(targetRectF, viewRectF, Matrix.ScaleToFit.CENTER);
        // and find the cropRect
        transform.mapRect(cropRectF, targetRectF);
        // round it to whole pixels
        cropRectF.round(cropRect);
        // The rounded values are copied back so the locator gets the same rect as the overlay
        // hole.
        cropRectF.set(cropRect);
        getLocator().setCropRect(cropRectF);

        // bitmap not created yet or its size changed
        if (null == cropBitmap || (targetRect.width() != cropBitmap.getWidth() || targetRect.height()
                != cropBitmap.getHeight())) {
            // A new bitmap is made only when the target size differs; otherwise the old one is
            // reused.
            cropBitmap = Bitmap.createBitmap(targetRect.width(), targetRect.height(), cropConfig);
        }
        // canvas should invert, for the transform of the current layout
        Matrix reverse = new Matrix();
        transform.invert(reverse);

        cropCanvas = new Canvas(cropBitmap);
        // apply cropper
        cropCanvas.concat(reverse);
        // Drawn points first lose the padding, then the inverse transform maps the crop window
        // onto the bitmap; in the example, content point (0, 390) lands at (0, 0), scaled by
        // 1/1.8.
        cropCanvas.translate(-getPaddingLeft(), -getPaddingTop());
    }

    private void notifyCallback(Bitmap bitmap) {
        if (null != callback) {
            callback.onCropped(null == bitmap ? null : Bitmap.createBitmap(bitmap));
        }
    }

}
