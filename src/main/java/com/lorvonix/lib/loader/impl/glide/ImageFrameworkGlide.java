/*
 * Implements the library's image-loading interface on top of Glide by turning each ImageRequest
 * into a Glide request. Asynchronous loads and downloads go through glideImage, which moves the
 * work to the main thread when needed. doGlideImage then builds the request from the first source
 * that is set (createRequest) and applies placeholder, cache, transform, animation, size, priority
 * and disk options (applyConfig). Finally it either binds the request to a view or Target
 * (intoTarget) or saves the result to disk (downImage). The synchronous methods reuse
 * createRequest but block on Glide's future and skip applyConfig. One lazily created instance is
 * shared.
 */
package com.lorvonix.lib.loader.impl.glide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.util.Util;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lorvonix.lib.loader.IImageFramework;
import com.lorvonix.lib.loader.ImageConfigException;
import com.lorvonix.lib.loader.ImageRequest;
import com.lorvonix.lib.loader.Size;
import com.lorvonix.lib.loader.Target;
import com.lorvonix.lib.loader.TargetAnimation;
import com.lorvonix.lib.loader.Transformation;
import com.lorvonix.lib.util.BitmapUtils;
import com.lorvonix.lib.util.logger.LogUtils;


public class ImageFrameworkGlide implements IImageFramework {

    private static ImageFrameworkGlide instance = null;

    private final String TAG = "ImageFrameworkGlide";

    /**
     * Set to true by the first doGlideImage call, and nothing here sets it back.
     */
    boolean registed = false;

    private ImageFrameworkGlide() {
    }

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static ImageFrameworkGlide getInstance() {
        if (instance == null) {
            synchronized (ImageFrameworkGlide.class) {
                if (instance == null) {
                    instance = new ImageFrameworkGlide();
                }
            }
        }
        return instance;
    }

    @Override
    public void load(Context context, ImageRequest request) {
        // Each load overload ties the request to Glide's lifecycle for the given context, activity
        // or fragment, then runs the same path through glideImage.
        glideImage(Glide.with(context), request, context);
    }

    @Override
    public void load(Activity activity, ImageRequest request) {
        glideImage(Glide.with(activity), request, activity);
    }

    @Override
    public void load(FragmentActivity fragmentActivity, ImageRequest request) {
        glideImage(Glide.with(fragmentActivity), request, fragmentActivity);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void load(android.app.Fragment fragment, ImageRequest request) {
        // The fragment's activity becomes the Context that applyConfig later uses for
        // transformations and placeholder resources.
        glideImage(Glide.with(fragment), request, fragment.getActivity());
    }

    @Override
    public void load(android.support.v4.app.Fragment fragment, ImageRequest request) {
        glideImage(Glide.with(fragment), request, fragment.getActivity());
    }

    @Override
    public Bitmap loadSync(Context context, ImageRequest request) {
        // Integer.MIN_VALUE is passed to into when the request has no size.
        int width = Integer.MIN_VALUE;
        int height = Integer.MIN_VALUE;
        if (request.getSize() != null) {
            width = request.getSize().width;
            height = request.getSize().height;
        }
        Bitmap bitmap = null;
        try {
            DrawableTypeRequest<?> builder = createRequest(Glide.with(context), request);
            // get() blocks the calling thread until Glide finishes. Any exception from it, such as
            // a failed load, is printed and null is returned. When createRequest finds no source,
            // the result is also null.
            bitmap = builder == null ? null : (Bitmap) builder.asBitmap().into(width, height).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public byte[] loadBytesSync(Context context, ImageRequest request) {
        Bitmap.CompressFormat format = request.getCompressFormat();
        int quality = request.getQuality();

        // A null format becomes JPEG, and a quality of 0 is treated as unset and becomes 100.
        format = format != null ? format : Bitmap.CompressFormat.JPEG;
        quality = quality != 0 ? quality : 100;

        int width = Integer.MIN_VALUE;
        int height = Integer.MIN_VALUE;
        if (request.getSize() != null) {
            width = request.getSize().width;
            height = request.getSize().height;
        }

        // Starts as an empty array, so callers get a non-null result when there is no source or
        // the load throws.
        byte[] bytes = new byte[0];
        try {
            DrawableTypeRequest<?> builder = createRequest(Glide.with(context), request);
            // toBytes compresses the decoded bitmap with the chosen format and quality, and get()
            // blocks as in loadSync.
            bytes = builder == null ? bytes : (byte[]) builder.asBitmap().toBytes(format, quality).into(width, height).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    @Override
    public void down(Context context, ImageRequest request) {
        // Uses the same pipeline as load but with isDown true, so the result is written to disk
        // instead of shown.
        glideImage(Glide.with(context), request, context, true);
    }

    @Override
    public void pause(Context context, Object tag) {
        // The tag is not used: every request of this context's RequestManager is paused, and
        // resume restarts them on the same manager.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resume(Context context, Object tag) {
        Glide.with(context).resumeRequests();
    }

    @Override
    public void cancel(Context context, Object tag) {
        // The tag is not used: onDestroy acts on every request the context's RequestManager
        // tracks.
        Glide.with(context).onDestroy();
    }

    @Override
    public void clearDiskCache(final Context context) {
        // Glide requires clearDiskCache off the main thread, so it runs on a new thread. The
        // method returns before the clearing finishes.
        new Thread() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }.start();

    }

    @Override
    public void clearMemoryCache(Context context) {
        // Glide expects clearMemory to be called on the main thread.
        Glide.get(context).clearMemory();
    }

    private void glideImage(RequestManager manager, ImageRequest request, Context context) {
        // The display path: isDown is false.
        glideImage(manager, request, context, false);
    }

    private void glideImage(final RequestManager manager, final ImageRequest request, final Context context, final boolean isDown) {
        // When Util.isOnBackgroundThread() is true, the load is posted to the main looper and runs later. Otherwise it
        // runs now on the calling thread.
        if (Util.isOnBackgroundThread()) {
            // Glide's into() with a view must run on the main thread, so background callers are
            // rerouted through the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    doGlideImage(manager, request, context, isDown);
                }
            });
        } else {
            doGlideImage(manager, request, context, isDown);
        }
    }

    final void doGlideImage(RequestManager manager, ImageRequest request, Context context, boolean isDown) {

        if (!registed) {
            registed = true;
        }

        // A null builder means the request had no source, which createRequest has logged, so
        // nothing is loaded and no exception is raised.
        DrawableTypeRequest<?> builder = createRequest(manager, request);

        if (builder == null) {
            return;
        }

        // Options must be on the builder before into starts the request, so applyConfig runs
        // first.
        applyConfig(request, builder, context);

        if (!isDown) {
            intoTarget(request, builder);
        } else {
            downImage(request, builder);
        }
    }

    /**
     * An ImageView takes precedence over a Target when both are set. With neither,
     * ImageConfigException is thrown, and for background callers that happens later on the main
     * thread, not in the caller.
     */
    private void intoTarget(final ImageRequest request, DrawableTypeRequest<?> builder) {
        if (request.getImageView() != null) {
            builder.into(request.getImageView());
        } else if (request.getTarget() != null) {
            final Target target = request.getTarget();

            // Adapts the caller's Target: the view target is built on target.getView(), and each
            // resource Glide sets is passed to target.onBitmapLoaded.
            YmmViewTarget<View, GlideDrawable> glideTarget = new YmmViewTarget<View, GlideDrawable>(target.getView()) {
                @Override
                protected void setResource(GlideDrawable resource) {
                    target.onBitmapLoaded(resource);
                }
            };

            builder.into(glideTarget);

        } else {
            throw new ImageConfigException("no imageView specified.");
        }
    }

    /**
     * Runs after applyConfig, so the SOURCE strategy set here replaces any disk cache strategy the
     * request chose.
     */
    private void downImage(final ImageRequest request, DrawableTypeRequest<?> builder) {
        // Saves the loaded resource under request.imageDownPath(). The file name is the URL after
        // its last '/', or the current time when there is no URL. The format comes from the
        // lower-cased text from the last '.': ".jpg" or
        // ".jpeg" gives JPEG, ".png" gives PNG, and anything else gives WEBP. For example,
        // "x/Photo.JPG" is saved as "Photo.JPG" in JPEG.
        builder.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<GlideDrawable>() {

            @TargetApi(14)
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // With no URL the name is a millisecond timestamp with no '/' or '.', so it is
                // saved as WEBP. If the last '.' comes before the last '/', as in "a.b/c",
                // pictureType is ".b/c", which also gives WEBP.
                String thumbPath = request.getUrl() != null ? request.getUrl() : String.valueOf(System.currentTimeMillis());
                String pictureName = thumbPath.substring(thumbPath.lastIndexOf("/") + 1);
                int dotIndex = thumbPath.lastIndexOf(".");
                String pictureType = dotIndex >= 0 ? thumbPath.substring(dotIndex).toLowerCase() : "";
                Bitmap.CompressFormat format = pictureType.equals(".jpg") || pictureType.equals(".jpeg") ? Bitmap.CompressFormat.JPEG
                        : (pictureType.equals(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.WEBP);
                // The drawable is saved as delivered, after any transformation or override size
                // set by applyConfig.
                BitmapUtils.saveDrawable(resource, request.imageDownPath(), pictureName, format);
            }
        });
    }

    /**
     * Takes exactly one source in fixed order: URL, then Uri, then File, then a positive resource
     * id, then the raw resource object. Once one is found, the later fields are ignored. When none
     * is set it logs an error and returns null.
     */
    private DrawableTypeRequest<?> createRequest(RequestManager manager, ImageRequest request) {
        DrawableTypeRequest<?> builder = null;
        if (request.getUrl() != null) {
            builder = manager.load(request.getUrl());
        } else if (request.getUri() != null) {
            builder = manager.load(request.getUri());
        } else if (request.getFile() != null) {
            builder = manager.load(request.getFile());
        } else if (request.getResourceId() > 0) {
            // Boxed to Integer so that the resource-id overload of load is chosen.
            builder = manager.load(Integer.valueOf(request.getResourceId()));
        } else if (request.getResource() != null) {
            builder = manager.load(request.getResource());
        } else {
            LogUtils.e("load has not specified");
        }
        return builder;
    }

    private void applyConfig(ImageRequest request, DrawableTypeRequest<?> builder, Context context) {
        // placerHolder
        if (request.getPlaceHolderDrawable() != null) {
            if (request.getRoundDp() > 0) {
                // roundDp is converted to pixels with the system display density. For example, 4
                // dp at density 2.0 gives an 8 px corner radius.
                float pixels = request.getRoundDp() * Resources.getSystem().getDisplayMetrics().density;
                builder.placeholder(BitmapUtils.getRoundedCornerBitmap(request.getPlaceHolderDrawable(), pixels));
            } else {
                builder.placeholder(request.getPlaceHolderDrawable());
            }

        } else if (request.getPlaceHolderResId() > 0) {
            if (request.getRoundDp() > 0) {
                float pixels = request.getRoundDp() * Resources.getSystem().getDisplayMetrics().density;
                // The resource is decoded to a bitmap only so its corners can be rounded. Without
                // rounding, Glide receives the id directly.
                Bitmap placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), request.getPlaceHolderResId());
                builder.placeholder(BitmapUtils.getDrawableFromBitmap(BitmapUtils.getRoundedCornerBitmap(placeholderBitmap, pixels)));
            } else {
                builder.placeholder(request.getPlaceHolderResId());
            }
        }

        // An error drawable takes precedence over an error resource id, and with neither, no error
        // image is set.
        if (request.getErrorPlaceHolderDrawable() != null) {
            builder.error(request.getErrorPlaceHolderDrawable());
        } else if (request.getErrorPlaceHolderResId() > 0) {
            builder.error(request.getErrorPlaceHolderResId());
        }
        // skipMemoryCache
        if (request.isSkipCache()) {
            // A signature built from the current time makes the cache key new on every call, so no
            // earlier disk result matches.
            builder.signature(new StringSignature(String.valueOf(System.currentTimeMillis())));
            builder.skipMemoryCache(true); // 跳过内存缓存
        }
        // centerCrop
        if (request.isCenterCrop()) {
            builder.centerCrop();
        }
        // 圆角

        if (request.isCircle()) {
            // Only one transform is applied: circle first, then rounded corners, then a custom
            // Transformation. roundDp therefore both rounds the placeholder and picks the rounded
            // transform unless isCircle is set.
            builder.transform(new GlideCircleTransform(context));
        } else if (request.getRoundDp() > 0) {
            builder.transform(new GlideRoundTransform(context, request.getRoundDp()));
        } else if (request.getTransformation() != null) {
            builder.transform(new TransformationWrapper(context, request.getTransformation()));
        }

        // crossFade
        if (request.isCrossFade()) {
            // A duration of 0 falls back to crossFade() with no argument.
            if (request.getDuration() != 0) {
                builder.crossFade(request.getDuration());
            } else {
                builder.crossFade();
            }
        }

        if (request.getAnimationId() > 0) {
            builder.animate(request.getAnimationId());
        }

        if (request.getAnimation() != null) {
            final TargetAnimation animation = request.getAnimation();
            // Adapts the caller's TargetAnimation so Glide can run it on the target view.
            ViewPropertyAnimation.Animator glideAnimation = new ViewPropertyAnimation.Animator() {
                @Override
                public void animate(View view) {
                    animation.animate(view);
                }
            };
            builder.animate(glideAnimation);
        }

        if (request.getThumbnail() > 0f) {
            // Only values above 0 are passed on. The value is the fraction of the full size used
            // for the thumbnail; for example, 0.1f loads it at one tenth.
            builder.thumbnail(request.getThumbnail());
        }

        // size
        if (request.getSize() != null) {
            Size size = request.getSize();
            // Fixes the decode size in pixels whatever the view's size.
            builder.override(size.width, size.height);
        }
        // priotiry
        ImageRequest.Priority priority = request.getPriority();
        if (priority != null) {
            switch (priority) {
                case LOW:
                    builder.priority(Priority.LOW);
                    break;
                case NORMAL:
                    builder.priority(Priority.NORMAL);
                    break;
                case HIGH:
                    builder.priority(Priority.HIGH);
                    break;
                // Any priority other than LOW, NORMAL or HIGH maps to IMMEDIATE.
                default:
                    builder.priority(Priority.IMMEDIATE);
                    break;
            }
        }

        // A null strategy leaves Glide's default; each of the four values maps to the Glide
        // constant of the same name.
        ImageRequest.DiskCacheStrategy strategy = request.getDiskCacheStrategy();
        if (strategy != null) {

            switch (strategy) {
                case ALL:
                    builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                    break;
                case NONE:
                    builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                    break;
                case RESULT:
                    builder.diskCacheStrategy(DiskCacheStrategy.RESULT);
                    break;
                case SOURCE:
                    builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                    break;
            }
        }
    }

    /**
     * Lets a library Transformation run as a Glide BitmapTransformation. The pool is not used, and
     * the returned bitmap is whatever the wrapped transform returns.
     */
    private static class TransformationWrapper extends BitmapTransformation {

        private Transformation mActual;

        public TransformationWrapper(Context context, Transformation transformation) {
            super(context);
            mActual = transformation;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            System.out.println("TransformationWrapper:transform bitmap");
            return mActual.transform(toTransform, outWidth, outHeight);
        }

        @Override
        public String getId() {
            String id;

            // The id is the wrapped transformation's own id, or its class name when it has none.
            // Two wrappers of the same class therefore share cache entries.
            if (mActual instanceof BitmapTransformation) {
                id = ((BitmapTransformation) mActual).getId();
            } else {
                id = mActual.getClass().getName();
            }

            return id;
        }
    }
}
