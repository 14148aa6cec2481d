/*
 * Scales a bitmap down or up so it fits inside the requested size with its aspect ratio kept,
 * optionally capping the scale factor at maxScale. Glide calls transform, which delegates to
 * fitCenter. fitCenter draws into a pooled bitmap of the target size when one is available, and
 * into a new bitmap otherwise. getId includes maxScale, so transforms with different caps produce
 * different identifiers.
 */
package app.image.transform;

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

/**
 * 瘦身版GlideFitCenter，其中缩放处继续复用，加入最大缩放比例
 *
 */
public class ScalingFitCenterTransform extends BitmapTransformation {

    private static final String logTag = ScalingFitCenterTransform.class.getSimpleName();
    private float maxScale;

    /**
     * 瘦身版GlideFitCenter，其中缩放处继续复用，加入最大缩放比例
     *
     * @param context
     * @param maxScale 最大缩放比例，<=0不限制
     */
    public ScalingFitCenterTransform(Context context, float maxScale) {
        super(context);
        this.maxScale = maxScale;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return fitCenter(toTransform, pool, outWidth, outHeight);
    }

    @Override
    public String getId() {
        return "GlideScalingFitCenter(maxScale=" + maxScale + ")";
    }


    private Bitmap fitCenter(Bitmap toFit, BitmapPool pool, int width, int height) {
        if (toFit.getWidth() == width && toFit.getHeight() == height) {
            if (Log.isLoggable(logTag, Log.VERBOSE)) {
                LogUtil.v(logTag, "requested target size matches input, returning input");
            }
            return toFit;
        }
        final float widthPercentage = width / (float) toFit.getWidth();
        final float heightPercentage = height / (float) toFit.getHeight();
        // The smaller ratio keeps the whole image inside the box. For example, 200x100 into
        // 100x100 gives ratios 0.5 and 1.0, so the scale is 0.5 and the result is 100x50.
        float minPct = Math.min(widthPercentage, heightPercentage);

        // A positive maxScale caps enlargement. For example, 50x50 into 200x200 gives 4.0, which
        // maxScale 2 caps to 2.0, producing 100x100.
        if (maxScale > 0) {
            minPct = Math.min(minPct, maxScale);
        }

        // Casting truncates, so fractional sizes round down.
        final int targetWidth = (int) (minPct * toFit.getWidth());
        final int targetHeight = (int) (minPct * toFit.getHeight());
        // Covers a cap that leaves the scale at 1, as with maxScale 1 and a smaller input, so no
        // copy is made.
        if (toFit.getWidth() == targetWidth && toFit.getHeight() == targetHeight) {
            if (Log.isLoggable(logTag, Log.VERBOSE)) {
                LogUtil.v(logTag, "adjusted target size matches input, returning input");
            }
            return toFit;
        }

        // Both the pooled and the new bitmap use the input's config, or ARGB_8888 when it has
        // none.
        final Bitmap toReuse = pool.get(targetWidth, targetHeight, pickConfig(toFit));
        final Bitmap b;
        if (toReuse != null) {
            b = toReuse;
        } else {
            b = Bitmap.createBitmap(targetWidth, targetHeight, pickConfig(toFit));
        }

        // We don't add or remove alpha, so keep the alpha setting of the Bitmap we were given.
        TransformationUtils.setAlpha(toFit, b);

        if (Log.isLoggable(logTag, Log.VERBOSE)) {
            LogUtil.v(logTag, "request: " + width + "x" + height);
            LogUtil.v(logTag, "toFit:   " + toFit.getWidth() + "x" + toFit.getHeight());
            LogUtil.v(logTag, "toReuse: " + b.getWidth() + "x" + b.getHeight());
            LogUtil.v(logTag, "minPct:   " + minPct);
        }

        Canvas canvas = new Canvas(b);
        Matrix matrix = new Matrix();
        matrix.setScale(minPct, minPct);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(toFit, matrix, paint);
        return b;
    }

    /**
     * Bitmap.getConfig returns null for unknown formats, so a default is substituted.
     */
    private static Bitmap.Config pickConfig(Bitmap bitmap) {
        if (bitmap.getConfig() != null) {
            return bitmap.getConfig();
        }
        return Bitmap.Config.ARGB_8888;
    }
}
