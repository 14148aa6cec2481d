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

import bt.g_2;
import bt.m_2;
import bt.t_2;
import bt.u_2;

import bz.c_2;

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

import cj.b_2;

import cs.h_2;

import ct.j_2;

import cu.d_2;

import cv.i_2;

/**
 * Singleton that turns an ImageRequest into a call chain on the request builder. Every public
 * entry point goes through createRequest, so a request with no source does nothing.
 */
public class ImageFrameworkGlide implements IImageFramework {

    private static ImageFrameworkGlide instance = null;

    private final String TAG = "ImageFrameworkGlide";

    boolean registed = false;

    private ImageFrameworkGlide() {
    }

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
        glideImage(m_2.c(context), request, context);
    }

    @Override
    public void load(Activity activity, ImageRequest request) {
        glideImage(m_2.a(activity), request, activity);
    }

    @Override
    public void load(FragmentActivity fragmentActivity, ImageRequest request) {
        glideImage(m_2.a(fragmentActivity), request, fragmentActivity);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void load(android.app.Fragment fragment, ImageRequest request) {
        // The fragment's activity is the Context used later to build transformations and decode
        // placeholder resources.
        glideImage(m_2.a(fragment), request, fragment.getActivity());
    }

    @Override
    public void load(android.support.v4.app.Fragment fragment, ImageRequest request) {
        glideImage(m_2.a(fragment), request, fragment.getActivity());
    }

    @Override
    public Bitmap loadSync(Context context, ImageRequest request) {
        // Integer.MIN_VALUE is passed to f when the request has no size.
        int width = Integer.MIN_VALUE;
        int height = Integer.MIN_VALUE;
        if (request.getSize() != null) {
            width = request.getSize().width;
            height = request.getSize().height;
        }
        Bitmap bitmap = null;
        try {
            g_2<?> builder = createRequest(m_2.c(context), request);
            // Returns null when the request has no source or the load throws. Exceptions are
            // printed and swallowed, never rethrown.
            bitmap = builder == null ? null : (Bitmap) builder.j().f(width, height).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public byte[] loadBytesSync(Context context, ImageRequest request) {
        Bitmap.CompressFormat format = request.getCompressFormat();
        int quality = request.getQuality();

        // A quality of 0 counts as unset and becomes 100. A null format becomes JPEG.
        format = format != null ? format : Bitmap.CompressFormat.JPEG;
        quality = quality != 0 ? quality : 100;

        int width = Integer.MIN_VALUE;
        int height = Integer.MIN_VALUE;
        if (request.getSize() != null) {
            width = request.getSize().width;
            height = request.getSize().height;
        }

        // On a missing source or failure the caller gets an empty array, never null.
        byte[] bytes = new byte[0];
        try {
            g_2<?> builder = createRequest(m_2.c(context), request);
            bytes = builder == null ? bytes : (byte[]) builder.j().a(format, quality).f(width, height).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    @Override
    public void down(Context context, ImageRequest request) {
        glideImage(m_2.c(context), request, context, true);
    }

    @Override
    public void pause(Context context, Object tag) {
        // The tag is ignored. Pause, resume and cancel act on the whole manager for this context,
        // not on one request.
        m_2.c(context).c();
    }

    @Override
    public void resume(Context context, Object tag) {
        m_2.c(context).e();
    }

    @Override
    public void cancel(Context context, Object tag) {
        m_2.c(context).onDestroy();
    }

    @Override
    public void clearDiskCache(final Context context) {
        // Runs on a separate thread so the caller does not wait for the disk work.
        new Thread() {
            @Override
            public void run() {
                m_2.b(context).l();
            }
        }.start();

    }

    @Override
    public void clearMemoryCache(Context context) {
        // Unlike clearDiskCache, this runs on the calling thread.
        m_2.b(context).k();
    }

    private void glideImage(u_2 manager, ImageRequest request, Context context) {
        glideImage(manager, request, context, false);
    }

    private void glideImage(final u_2 manager, final ImageRequest request, final Context context, final boolean isDown) {
        // When i_2.d() is true, the load is posted to the main looper and runs later. Otherwise it
        // runs now on the calling thread.
        if (i_2.d()) {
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

    /**
     * Order matters: the source is chosen first, then config is applied, then the request is
     * started into a view or target, or downloaded.
     */
    final void doGlideImage(u_2 manager, ImageRequest request, Context context, boolean isDown) {

        if (!registed) {
            registed = true;
        }

        g_2<?> builder = createRequest(manager, request);

        if (builder == null) {
            return;
        }

        applyConfig(request, builder, context);

        if (!isDown) {
            intoTarget(request, builder);
        } else {
            downImage(request, builder);
        }
    }

    private void intoTarget(final ImageRequest request, g_2<?> builder) {
        // An ImageView takes precedence over a Target. When neither is set, ImageConfigException
        // is thrown.
        if (request.getImageView() != null) {
            builder.a(request.getImageView());
        } else if (request.getTarget() != null) {
            final Target target = request.getTarget();

            // Wraps the caller's Target view and hands each loaded resource to onBitmapLoaded.
            YmmViewTarget<View, b_2> glideTarget = new YmmViewTarget<View, b_2>(target.getView()) {
                @Override
                protected void setResource(b_2 resource) {
                    target.onBitmapLoaded(resource);
                }
            };

            builder.b(glideTarget);

        } else {
            throw new ImageConfigException("no imageView specified.");
        }
    }

    private void downImage(final ImageRequest request, g_2<?> builder) {
        // Saves the loaded resource under request.imageDownPath(). The file name is the URL after
        // its last '/'. The format comes from the lower-cased text from the last '.': ".jpg" or
        // ".jpeg" gives JPEG, ".png" gives PNG, and anything else gives WEBP. For example,
        // "x/Photo.JPG" is saved as "Photo.JPG" in JPEG.
        builder.a(c_2.SOURCE).b(new j_2<b_2>() {

            @TargetApi(14)
            @Override
            public void onResourceReady(b_2 resource, cs.c_2<? super b_2> glideAnimation) {
                String thumbPath = request.getUrl();
                String pictureName = thumbPath.substring(thumbPath.lastIndexOf("/") + 1);
                String pictureType = thumbPath.substring(thumbPath.lastIndexOf(".")).toLowerCase();
                Bitmap.CompressFormat format = pictureType.equals(".jpg") || pictureType.equals(".jpeg") ? Bitmap.CompressFormat.JPEG
                        : (pictureType.equals(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.WEBP);
                BitmapUtils.saveDrawable(resource, request.imageDownPath(), pictureName, format);
            }
        });
    }

    private g_2<?> createRequest(u_2 manager, ImageRequest request) {
        g_2<?> builder = null;
        // Source precedence is URL, then URI, then file, then a resource id above 0, then
        // resource. With none of these set, the method logs and returns null.
        if (request.getUrl() != null) {
            builder = manager.a(request.getUrl());
        } else if (request.getUri() != null) {
            builder = manager.a(request.getUri());
        } else if (request.getFile() != null) {
            builder = manager.a(request.getFile());
        } else if (request.getResourceId() > 0) {
            builder = manager.a(Integer.valueOf(request.getResourceId()));
        } else if (request.getResource() != null) {
            builder = manager.a(request.getResource());
        } else {
            LogUtils.e("load has not specified");
        }
        return builder;
    }

    private void applyConfig(ImageRequest request, g_2<?> builder, Context context) {
        // placerHolder
        if (request.getPlaceHolderDrawable() != null) {
            // dp are converted with the system density. For example, 4dp at density 3 gives 12px.
            // A placeholder drawable wins over a placeholder resource id.
            if (request.getRoundDp() > 0) {
                float pixels = request.getRoundDp() * Resources.getSystem().getDisplayMetrics().density;
                builder.a(BitmapUtils.getRoundedCornerBitmap(request.getPlaceHolderDrawable(), pixels));
            } else {
                builder.a(request.getPlaceHolderDrawable());
            }

        } else if (request.getPlaceHolderResId() > 0) {
            if (request.getRoundDp() > 0) {
                float pixels = request.getRoundDp() * Resources.getSystem().getDisplayMetrics().density;
                // The resource is decoded to a Bitmap so its corners can be rounded before it is
                // used as the placeholder.
                Bitmap placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), request.getPlaceHolderResId());
                builder.a(BitmapUtils.getDrawableFromBitmap(BitmapUtils.getRoundedCornerBitmap(placeholderBitmap, pixels)));
            } else {
                builder.d(request.getPlaceHolderResId());
            }
        }

        // An error drawable wins over an error resource id. An id of 0 or less sets nothing.
        if (request.getErrorPlaceHolderDrawable() != null) {
            builder.c(request.getErrorPlaceHolderDrawable());
        } else if (request.getErrorPlaceHolderResId() > 0) {
            builder.j(request.getErrorPlaceHolderResId());
        }
        // skipMemoryCache
        if (request.isSkipCache()) {
            // Passes a new current-time string on every load, so two loads of the same source
            // never get the same value.
            builder.a(new d_2(String.valueOf(System.currentTimeMillis())));
            builder.a(true); // 跳过内存缓存
        }
        // centerCrop
        if (request.isCenterCrop()) {
            builder.d();
        }
        // 圆角

        if (request.isCircle()) {
            builder.a(new GlideCircleTransform(context));
        } else if (request.getRoundDp() > 0) {
            builder.a(new GlideRoundTransform(context, request.getRoundDp()));
        } else if (request.getTransformation() != null) {
            builder.a(new TransformationWrapper(context, request.getTransformation()));
        }

        // crossFade
        if (request.isCrossFade()) {
            // A duration of 0 falls back to f() with no argument.
            if (request.getDuration() != 0) {
                builder.b(request.getDuration());
            } else {
                builder.f();
            }
        }

        if (request.getAnimationId() > 0) {
            builder.c(request.getAnimationId());
        }

        if (request.getAnimation() != null) {
            final TargetAnimation animation = request.getAnimation();
            h_2.a_2 glideAnimation = new h_2.a_2() {
                @Override
                public void animate(View view) {
                    animation.animate(view);
                }
            };
            builder.a(glideAnimation);
        }

        if (request.getThumbnail() > 0f) {
            builder.a(request.getThumbnail());
        }

        // size
        if (request.getSize() != null) {
            Size size = request.getSize();
            builder.e(size.width, size.height);
        }
        // priotiry
        ImageRequest.Priority priority = request.getPriority();
        if (priority != null) {
            // Any priority other than LOW, NORMAL or HIGH maps to IMMEDIATE.
            switch (priority) {
                case LOW:
                    builder.a(t_2.LOW);
                    break;
                case NORMAL:
                    builder.a(t_2.NORMAL);
                    break;
                case HIGH:
                    builder.a(t_2.HIGH);
                    break;
                default:
                    builder.a(t_2.IMMEDIATE);
                    break;
            }
        }

        ImageRequest.DiskCacheStrategy strategy = request.getDiskCacheStrategy();
        if (strategy != null) {

            // There is no default branch, so any other strategy leaves the builder unchanged.
            switch (strategy) {
                case ALL:
                    builder.a(c_2.ALL);
                    break;
                case NONE:
                    builder.a(c_2.NONE);
                    break;
                case RESULT:
                    builder.a(c_2.RESULT);
                    break;
                case SOURCE:
                    builder.a(c_2.SOURCE);
                    break;
            }
        }
    }

    /**
     * Adapts a library-neutral Transformation. getId reuses the wrapped id when it is a
     * BitmapTransformation, otherwise its class name, so all instances of one class share an id.
     */
    private static class TransformationWrapper extends BitmapTransformation {

        private Transformation mActual;

        public TransformationWrapper(Context context, Transformation transformation) {
            super(context);
            mActual = transformation;
        }

        @Override
        protected Bitmap transform(ca.c_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
            System.out.println("TransformationWrapper:transform bitmap");
            return mActual.transform(toTransform, outWidth, outHeight);
        }

        @Override
        public String getId() {
            String id;

            if (mActual instanceof BitmapTransformation) {
                id = ((BitmapTransformation) mActual).getId();
            } else {
                id = mActual.getClass().getName();
            }

            return id;
        }
    }
}
