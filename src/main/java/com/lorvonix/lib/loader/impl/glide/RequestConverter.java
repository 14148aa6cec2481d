package com.lorvonix.lib.loader.impl.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import bt.h_2;
import bt.t_2;

import bx.a_2;
import bx.g_2;

import ca.c_2;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lorvonix.lib.loader.BitmapConfig;
import com.lorvonix.lib.loader.ImageRequest;
import com.lorvonix.lib.loader.Size;
import com.lorvonix.lib.loader.Transformation;
import com.lorvonix.lib.util.BitmapUtils;

/**
 * Static helpers only. The private constructor blocks instantiation.
 */
final public class RequestConverter {
    private RequestConverter(){}

    /**
     * Priority is always applied. Size, transformation, placeholder and error holder are applied
     * only when isDownloadOnly is false. Returns the same builder it was given.
     */
    public static h_2 convert(Context context, boolean isDownloadOnly, h_2 glide, ImageRequest request) {
        ImageRequest.Priority priority = request.getPriority();
        if (priority != null) {
            switch (priority) {
                case LOW:
                    glide.b(t_2.LOW);
                    break;
                case NORMAL:
                    glide.b(t_2.NORMAL);
                    break;
                case HIGH:
                    glide.b(t_2.HIGH);
                    break;
                default:
                    // Any priority other than LOW, NORMAL or HIGH maps to IMMEDIATE.
                    glide.b(t_2.IMMEDIATE);
                    break;
            }
        }
        if (!isDownloadOnly) {
            Size size = request.getSize();
            if (size != null) {
                glide.b(size.width, size.height);
            }

            Transformation transformation = request.getTransformation();
            if (transformation != null) {
                //noinspection unchecked
                glide.b(new g_2[]{new TransformationWrapper(context, transformation)});
            }

            Drawable placeHolder = request.getPlaceHolderDrawable();
            if (placeHolder == null) {
                // Without a placeholder drawable, the resource id is decoded and rounded when
                // roundDp is above 0. Otherwise the id is passed as is, even when it is 0.
                if (request.getRoundDp() > 0) {
                    float pixels = request.getRoundDp() * Resources.getSystem().getDisplayMetrics().density;
                    Bitmap placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), request.getPlaceHolderResId());
                    Drawable drawable = BitmapUtils.getDrawableFromBitmap(BitmapUtils.getRoundedCornerBitmap(placeholderBitmap, pixels));
                    glide.f(drawable);
                } else {
                    glide.g(request.getPlaceHolderResId());
                }
            } else {
                if (request.getRoundDp() > 0) {
                    float pixels = request.getRoundDp() * Resources.getSystem().getDisplayMetrics().density;
                    Drawable drawable = BitmapUtils.getRoundedCornerBitmap(placeHolder, pixels);
                    glide.f(drawable);
                } else {
                    glide.f(placeHolder);
                }
            }

            Drawable errorHolder = request.getErrorPlaceHolderDrawable();
            if (errorHolder == null) {
                // The error resource id is passed even when it is 0. A drawable, when set, wins
                // over it.
                glide.e(request.getErrorPlaceHolderResId());
            } else {
                glide.d(errorHolder);
            }
        }
        return glide;
    }

    public static a_2 convert(BitmapConfig.Config config) {
        a_2 format = a_2.DEFAULT;
        // A null or unlisted config gives DEFAULT.
        if (config == null) {
            return format;
        }

        switch (config) {
            default:
                break;
            case RGB_565:
                format = a_2.PREFER_RGB_565;
                break;
            case ARGB_8888:
                format = a_2.PREFER_ARGB_8888;
                break;
        }

        return format;
    }

    /**
     * getId returns the same fixed string for every instance, whatever transformation is wrapped.
     */
    private static class TransformationWrapper extends BitmapTransformation {

        private Transformation mActual;

        public TransformationWrapper(Context context, Transformation transformation){
            super(context);
            mActual = transformation;
        }
        @Override
        protected Bitmap transform(c_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
            return mActual.transform(toTransform, outWidth, outHeight);
        }

        @Override
        public String getId() {
            return "com.lorvonix.lib.imageloader.impl.glide.TransformationWrapper" + "1";
        }
    }
}
