/*
 * Adapts Glide bitmap transformations to the library's own Transformation interface, which takes
 * only a bitmap and a target size. Each adapter fetches Glide's shared bitmap pool when it is
 * constructed. On every call it passes that pool into the inherited Glide-style transform, so
 * callers never deal with pools.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.lorvonix.lib.loader.Transformation;
import com.lorvonix.lib.loader.impl.glide.GlideRoundTransform;

public class GlideTransformCompat {
    public static class ScalingFitCenter extends GlideScalingFitCenter implements Transformation {
        private BitmapPool mBitmapPool;

        public ScalingFitCenter(Context context, float ratio) {
            super(context, ratio);
            mBitmapPool = Glide.get(context).getBitmapPool();
        }

        @Override
        public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
            // Goes to the inherited pool-taking overload, which runs the fit-center scaling.
            return transform(mBitmapPool, source, outWidth, outHeight);
        }
    }

    public static class RoundCorner extends GlideRoundTransform implements Transformation {
        private BitmapPool mBitmapPool;

        public RoundCorner(Context context, int roundPx) {
            super(context, roundPx);
            mBitmapPool = Glide.get(context).getBitmapPool();
        }

        @Override
        public Bitmap transform(Bitmap bitmap, int width, int height) {
            // Same delegation for rounded corners, using the stored pool.
            return transform(mBitmapPool, bitmap, width, height);
        }
    }
}
