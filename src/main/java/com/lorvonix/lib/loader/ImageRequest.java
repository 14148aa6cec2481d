/*
 * Carries every option of one image load (source, placeholders, shape, transformation, size,
 * caching and target) and holds a nested Builder that fills it. A Builder is tied to one host, a
 * Context, a framework Fragment or a support Fragment; its setters write straight into the
 * package-private fields and return the builder for chaining. The terminal calls into,
 * loadBitmapSync, loadAsBytesSync and down hand the request to the ImageLoader singleton, with
 * show picking the loader overload by host type. build returns the builder's own instance rather
 * than a copy, so setter calls made after a load still change that same request object.
 */
package com.lorvonix.lib.loader;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import java.io.File;

public class ImageRequest {

    /**
     * Scale factor for a thumbnail relative to the source; 0 unless thumbnail() is called.
     */
    float thumbnail;
    boolean crossFade;
    int animationId;
    private TargetAnimation animation;
    boolean centerCrop;
    boolean circle;
    /**
     * Set only by crossFade(int); crossFade() with no argument turns fading on but leaves this at
     * 0.
     */
    int duration;
    int roundDp;

    Transformation transformation;
    String url;
    /**
     * The source fields are set by separate load overloads, and none clears the others, so more
     * than one source can be set on one request.
     */
    Uri uri;
    File file;
    int resourceId;
    byte[] resource;

    /**
     * Drawable and resource-id placeholders are independent fields, and both can be set at once.
     */
    Drawable placeHolderDrawable;
    Drawable errorPlaceHolderDrawable;
    int placeHolderResId;
    int errorPlaceHolderResId;
    /**
     * Set by into(Target), while into(ImageView) fills imageView instead; the other stays null
     * unless both are called.
     */
    Target target;
    Size size;
    BitmapConfig.Config bitmapConfig;
    Priority priority;
    DiskCacheStrategy diskCacheStrategy;
    /**
     * 0 unless quality() is called.
     */
    int quality;
    boolean skipCache;
    /**
     * Set only by down(), just before the request is handed to the loader.
     */
    String saveDownPath;

    Bitmap.CompressFormat compressFormat;

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isCircle() {
        return circle;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public int getDuration() {
        return duration;
    }

    public int getAnimationId() {
        return animationId;
    }

    public TargetAnimation getAnimation() {
        return animation;
    }

    public File getFile() {
        return file;
    }

    /**
     * Reads imageView, which is declared further down with imagProgListener.
     */
    public ImageView getImageView() {
        return imageView;
    }

    public Drawable getPlaceHolderDrawable() {
        return placeHolderDrawable;
    }

    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    public int getRoundDp() {
        return roundDp;
    }

    public float getThumbnail() {
        return thumbnail;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public Drawable getErrorPlaceHolderDrawable() {
        return errorPlaceHolderDrawable;
    }

    public int getErrorPlaceHolderResId() {
        return errorPlaceHolderResId;
    }

    public Target getTarget() {
        return target;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public BitmapConfig.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public Size getSize() {
        return size;
    }

    public Priority getPriority() {
        return priority;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public int getResourceId() {
        return resourceId;
    }

    public byte[] getResource() {
        return resource;
    }

    public String imageDownPath(){
        return saveDownPath;
    }

    public ImageProgressListener getImagProgListener() {
        return imagProgListener;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getQuality() {
        return quality;
    }

    public boolean isSkipCache() {
        return skipCache;
    }

    ImageProgressListener imagProgListener;
    ImageView imageView;

    /**
     * Package-private, so requests are made through Builder or the three-argument constructor
     * within this package.
     */
    ImageRequest() {
    }

    /**
     * Fills only the URL, view and placeholder; every other option keeps its default.
     */
    ImageRequest(String url, ImageView imageView, int placeHolderResId) {
        this.url = url;
        this.imageView = imageView;
        this.placeHolderResId = placeHolderResId;
    }

    public static enum Priority {
        LOW, NORMAL, HIGH
    }

    public static enum DiskCacheStrategy {
        ALL, // 原图和转换后都缓存
        NONE, // 都不缓存
        SOURCE, // 仅原图进行缓存
        RESULT // 仅缓存转换后图片
    }

    /**
     * Collects options into one ImageRequest created in its constructor, then starts the load from
     * a terminal call.
     */
    public static class Builder {

        /**
         * Each constructor sets exactly one of context, fragment and supfragment, which decides
         * how show dispatches.
         */
        ImageRequest imageRequest;
        Context context;
        Fragment fragment;
        android.support.v4.app.Fragment supfragment;


        /**
         * Package-private factories; each simply calls the matching constructor.
         */
        static Builder obtain(Context context) {
            return new Builder(context);
        }

        static Builder obtain(Fragment fragment) {
            return new Builder(fragment);
        }

        static Builder obtain(android.support.v4.app.Fragment fragment) {
            return new Builder(fragment);
        }

        Builder(Context context) {
            this.context = context;
            this.imageRequest = new ImageRequest();
        }

        Builder(Fragment fragment) {
            this.fragment = fragment;
            this.imageRequest = new ImageRequest();
        }

        Builder(android.support.v4.app.Fragment fragment) {
            this.supfragment = fragment;
            this.imageRequest = new ImageRequest();
        }

        /**
         * @param sizeMultiplier 占原图缩放率
         */
        public Builder thumbnail(float sizeMultiplier) {
            imageRequest.thumbnail = sizeMultiplier;
            return this;
        }

        public Builder crossFade() {
            imageRequest.crossFade = true;
            return this;
        }

        /**
         * Sets the duration and switches fading on in a single call.
         */
        public Builder crossFade(int duration) {
            imageRequest.duration = duration;
            imageRequest.crossFade = true;
            return this;
        }

        public Builder animationId(int animationId) {
            imageRequest.animationId = animationId;
            return this;
        }

        public Builder animation(TargetAnimation animation) {
            imageRequest.animation = animation;
            return this;
        }

        public Builder circle() {
            imageRequest.circle = true;
            return this;
        }

        public Builder round(int roundDp) {
            imageRequest.roundDp = roundDp;
            return this;
        }

        public Builder transform(Transformation transformation) {
            imageRequest.transformation = transformation;
            return this;
        }

        /**
         * @deprecated {@link Builder#transform(Transformation)}
         * 旧版本中该方法名有误，请使用transform替代
         */
        @Deprecated
        public Builder transformation(Transformation transformation) {
            imageRequest.transformation = transformation;
            return this;
        }

        public Builder load(String url) {
            imageRequest.url = url;
            return this;
        }

        public Builder load(Uri uri) {
            imageRequest.uri = uri;
            return this;
        }

        public Builder quality(int quality) {
            imageRequest.quality = quality;
            return this;
        }

        public Builder load(File file) {
            imageRequest.file = file;
            return this;
        }

        public Builder load(int res) {
            imageRequest.resourceId = res;
            return this;
        }

        public Builder load(byte[] res) {
            imageRequest.resource = res;
            return this;
        }

        public Builder centerCrop() {
            imageRequest.centerCrop = true;
            return this;
        }

        public Builder placeHolder(Drawable placeHolderDrawable) {
            imageRequest.placeHolderDrawable = placeHolderDrawable;
            return this;
        }

        public Builder placeHolder(int placeHolderResId) {
            imageRequest.placeHolderResId = placeHolderResId;
            return this;
        }

        public Builder errorPlaceHolder(Drawable errorPlaceHolderDrawable) {
            imageRequest.errorPlaceHolderDrawable = errorPlaceHolderDrawable;
            return this;
        }

        public Builder errorPlaceHolder(int errorPlaceHolderResId) {
            imageRequest.errorPlaceHolderResId = errorPlaceHolderResId;
            return this;
        }

        public Builder bitmapConfig(BitmapConfig.Config bitmapConfig) {
            imageRequest.bitmapConfig = bitmapConfig;
            return this;
        }

        /**
         * 设置解码到内存的图片大小规格
         */
        public Builder size(Size size) {
            imageRequest.size = size;
            return this;
        }

        public Builder size(int width, int height) {
            // Wraps the two numbers in a new Size, replacing any Size set earlier.
            imageRequest.size = new Size(width, height);
            return this;
        }

        public Builder priority(Priority priority) {
            imageRequest.priority = priority;
            return this;
        }

        public Builder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            imageRequest.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder setImagProgListener(ImageProgressListener imagProgListener) {
            imageRequest.imagProgListener = imagProgListener;
            return this;
        }


        public Builder skipCache() {
            imageRequest.skipCache = true;
            return this;
        }


        public void into(ImageView imageView) {
            // The view is stored before show() runs, so the loader reads it from the built
            // request.
            imageRequest.imageView = imageView;
            show();
        }

        public void into(Target target) {
            imageRequest.target = target;
            show();
        }

        public Builder compressFormat(Bitmap.CompressFormat compressFormat) {
            imageRequest.compressFormat = compressFormat;
            return this;
        }

        public Bitmap loadBitmapSync() {
            // Only a Context-built builder can load here; one built from a Fragment gets null. The
            // application context is passed, not the original one.
            if (context != null) return ImageLoader.getInstance().loadSync(context.getApplicationContext(), build());
            return null;
        }

        public byte[] loadAsBytesSync() {
            if (context != null) return ImageLoader.getInstance().loadBytesSync(context.getApplicationContext(), build());
            // Without a Context this returns an empty array rather than null.
            return new byte[0];
        }

        public void down(String savePath) {
            // The path is stored even when there is no Context, in which case nothing is
            // downloaded.
            imageRequest.saveDownPath = savePath;
            if (context != null) ImageLoader.getInstance().down(context.getApplicationContext(), build());
        }

        private void show() {
            if (context != null) {
                // FragmentActivity is tested before Activity because it is an Activity subclass;
                // reversing the order would send it to the Activity overload.
                if (context instanceof FragmentActivity) ImageLoader.getInstance().load((FragmentActivity) context, build());
                else if (context instanceof Activity) ImageLoader.getInstance().load((Activity) context, build());
                else ImageLoader.getInstance().load(context, build());
            } else if (fragment != null) ImageLoader.getInstance().load(fragment, build());
            else if (supfragment != null) ImageLoader.getInstance().load(supfragment, build());

        }

        public ImageRequest build() {
            // Returns the live instance, not a copy, so it reflects every setter called so far.
            return imageRequest;
        }

    }

}
