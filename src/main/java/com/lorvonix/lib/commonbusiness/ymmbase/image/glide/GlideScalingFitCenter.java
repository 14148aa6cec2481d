/*
 * Scales a bitmap uniformly so it fits inside the requested box, with an optional cap on the scale
 * factor, as a Glide bitmap transformation. Glide calls transform, which hands the work to
 * scalingFitCenter. That method takes the smaller of the width and height factors and clamps it by
 * the ratio when the ratio is positive. It then draws the source through a scaling matrix onto a
 * pooled or newly created bitmap. The ratio is part of the id, so instances with different caps
 * report different ids.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

public class GlideScalingFitCenter extends BitmapTransformation {
    private static final String TAG = GlideScalingFitCenter.class.getSimpleName();
    /**
     * Upper bound on the scale factor; zero or a negative value means no cap.
     */
    private float mRatio;

    public GlideScalingFitCenter(Context context, float ratio) {
        super(context);
        mRatio = ratio;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return scalingFitCenter(toTransform, pool, outWidth, outHeight);
    }

    @Override
    public String getId() {
        // Including the ratio keeps ids distinct, e.g. "GlideScalingFitCenter0.5" versus
        // "GlideScalingFitCenter1.0".
        return "GlideScalingFitCenter" + mRatio;
    }

    private Bitmap scalingFitCenter(Bitmap bitmap, BitmapPool pool, int width, int height) {
        // An exact size match returns the source as is and allocates nothing.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                LogUtil.v(TAG, "requested target size matches input, returning input");
            }
            return bitmap;
        }
        // The smaller axis factor makes both sides fit, e.g. 400x200 into 200x200 gives min(0.5,
        // 1.0) = 0.5 and an output of 200x100.
        final float minPct = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        // With a ratio of 0.3 the same example scales by 0.3 to 120x60; a ratio above minPct
        // changes nothing.
        final float realMinPct = mRatio > 0 ? Math.min(minPct, mRatio) : minPct;
        // The casts truncate, e.g. 333 * 0.5 = 166.5 becomes 166.
        int outWidth = (int) (bitmap.getWidth() * realMinPct);
        int outHeight = (int) (bitmap.getHeight() * realMinPct);
        // This is checked again after clamping, since a factor of 1 leaves the size unchanged and
        // there is nothing to draw.
        if (bitmap.getWidth() == outWidth && bitmap.getHeight() == outHeight) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                LogUtil.v(TAG, "adjusted target size matches input, returning input");
            }
            return bitmap;
        }
        Bitmap.Config safeConfig = getSafeConfig(bitmap);
        // A pooled bitmap of the exact output size and config is reused when available; otherwise
        // a new one is allocated.
        Bitmap toReuse = pool.get(outWidth, outHeight, safeConfig);
        if (toReuse == null) {
            toReuse = Bitmap.createBitmap(outWidth, outHeight, safeConfig);
        }
        // Copies the source's has-alpha flag onto the target, so opaque sources stay opaque.
        TransformationUtils.setAlpha(bitmap, toReuse);
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            LogUtil.v(TAG, "request: " + width + "x" + height);
            LogUtil.v(TAG, "toFit:   " + bitmap.getWidth() + "x" + bitmap.getHeight());
            LogUtil.v(TAG, "toReuse: " + toReuse.getWidth() + "x" + toReuse.getHeight());
            LogUtil.v(TAG, "minPct:   " + realMinPct);
        }
        Canvas canvas = new Canvas(toReuse);
        Matrix matrix = new Matrix();
        // One factor on both axes keeps the aspect ratio; drawing from the origin fills the target
        // up to the truncation.
        matrix.setScale(realMinPct, realMinPct);
        // Filtering smooths the scaled pixels and dithering reduces banding.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(bitmap, matrix, paint);
        return toReuse;
    }

    private static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        // getConfig can return null for formats that are not public, so ARGB_8888 is used instead.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }
}
