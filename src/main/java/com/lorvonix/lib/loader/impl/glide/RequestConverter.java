/*
 * Static helpers that copy ImageRequest options onto a Glide BitmapRequestBuilder and map the
 * library's bitmap config to Glide's DecodeFormat. The request converter always sets priority when
 * one is given. Size, custom transformation, placeholder and error image are set only when
 * isDownloadOnly is false. The builder passed in is changed in place and returned.
 */
package com.lorvonix.lib.loader.impl.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Priority;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lorvonix.lib.loader.BitmapConfig;
import com.lorvonix.lib.loader.ImageRequest;
import com.lorvonix.lib.loader.Size;
import com.lorvonix.lib.loader.Transformation;
import com.lorvonix.lib.util.BitmapUtils;

final public class RequestConverter {
    private RequestConverter(){}

    public static BitmapRequestBuilder convert(Context context, boolean isDownloadOnly, BitmapRequestBuilder glide, ImageRequest request) {
        ImageRequest.Priority priority = request.getPriority();
        if (priority != null) {
            switch (priority) {
                case LOW:
                    glide.priority(Priority.LOW);
                    break;
                case NORMAL:
                    glide.priority(Priority.NORMAL);
                    break;
                case HIGH:
                    glide.priority(Priority.HIGH);
                    break;
                // Any priority other than LOW, NORMAL or HIGH maps to IMMEDIATE.
                default:
                    glide.priority(Priority.IMMEDIATE);
                    break;
            }
        }
        if (!isDownloadOnly) {
            Size size = request.getSize();
            if (size != null) {
                glide.override(size.width, size.height);
            }

            Transformation transformation = request.getTransformation();
            if (transformation != null) {
                //noinspection unchecked
                glide.transform(new com.bumptech.glide.load.Transformation[]{new TransformationWrapper(context, transformation)});
            }

            Drawable placeHolder = request.getPlaceHolderDrawable();
            // Without a placeholder drawable the resource id is used. It is decoded and rounded
            // when roundDp is above 0, and passed as is otherwise.
            if (placeHolder == null) {
                if (request.getRoundDp() > 0) {
                    // For example, roundDp 6 at density 3.0 gives an 18 px corner radius.
                    float pixels = request.getRoundDp() * Resources.getSystem().getDisplayMetrics().density;
                    Bitmap placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), request.getPlaceHolderResId());
                    Drawable drawable = BitmapUtils.getDrawableFromBitmap(BitmapUtils.getRoundedCornerBitmap(placeholderBitmap, pixels));
                    glide.placeholder(drawable);
                } else {
                    glide.placeholder(request.getPlaceHolderResId());
                }
            } else {
                if (request.getRoundDp() > 0) {
                    float pixels = request.getRoundDp() * Resources.getSystem().getDisplayMetrics().density;
                    Drawable drawable = BitmapUtils.getRoundedCornerBitmap(placeHolder, pixels);
                    glide.placeholder(drawable);
                } else {
                    glide.placeholder(placeHolder);
                }
            }

            Drawable errorHolder = request.getErrorPlaceHolderDrawable();
            if (errorHolder == null) {
                // The error resource id is set whenever no error drawable is given.
                glide.error(request.getErrorPlaceHolderResId());
            } else {
                glide.error(errorHolder);
            }
        }
        return glide;
    }

    public static DecodeFormat convert(BitmapConfig.Config config) {
        // null, and any config other than RGB_565 or ARGB_8888, give DecodeFormat.DEFAULT. The two
        // named configs map to Glide's preferred formats.
        DecodeFormat format = DecodeFormat.DEFAULT;
        if (config == null) {
            return format;
        }

        switch (config) {
            default:
                break;
            case RGB_565:
                format = DecodeFormat.PREFER_RGB_565;
                break;
            case ARGB_8888:
                format = DecodeFormat.PREFER_ARGB_8888;
                break;
        }

        return format;
    }

    /**
     * getId returns a string built from the wrapped transformation's own id, or its class when it
     * has none.
     */
    private static class TransformationWrapper extends BitmapTransformation {

        private Transformation mActual;

        public TransformationWrapper(Context context, Transformation transformation){
            super(context);
            mActual = transformation;
        }
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The pool is not used, and the result is the bitmap the wrapped transform returns.
            return mActual.transform(toTransform, outWidth, outHeight);
        }

        @Override
        public String getId() {
            String id = mActual instanceof BitmapTransformation
                    ? ((BitmapTransformation) mActual).getId() : mActual.getClass().getName();
            // For a wrapped class a.B that is not a BitmapTransformation, the id is the fixed
            // prefix followed by "1a.B".
            return "com.lorvonix.lib.imageloader.impl.glide.TransformationWrapper" + "1" + id;
        }
    }
}
