/*
 * Adapts the Glide-specific transforms to the loader's own Transformation interface. Each adapter
 * fetches Glide's shared bitmap pool once at construction. When the three-argument transform is
 * called, the adapter supplies that pool to the inherited pool-based transform.
 */
package app.image.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.lorvonix.lib.loader.Transformation;
import com.lorvonix.lib.loader.impl.glide.GlideRoundTransform;

/**
 * 图片transform 收口
 */
public class Transforms {

    /**
     * 从中间开始适应transform
     */
    public static class FitCenterTransform extends ScalingFitCenterTransform implements Transformation {

        private BitmapPool bitmapPool;

        public FitCenterTransform(final Context context, final float maxScale) {
            super(context, maxScale);
            // Caching the pool lets callers pass only the bitmap and the target size.
            bitmapPool = Glide.get(context).getBitmapPool();
        }

        @Override
        public Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
            return transform(bitmapPool, toTransform, outWidth, outHeight);
        }
    }

    /**
     * 圆形头像 transform
     */
    public static class RoundTransform extends GlideRoundTransform implements Transformation {

        private BitmapPool bitmapPool;

        public RoundTransform(final Context context, final int radiusPixel) {
            super(context, radiusPixel);
            bitmapPool = Glide.get(context).getBitmapPool();
        }

        @Override
        public Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
            // Passes the pool cached at construction to the inherited Glide transform.
            return transform(bitmapPool, toTransform, outWidth, outHeight);
        }
    }
}
