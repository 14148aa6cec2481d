/*
 * A single shared front for image loading that forwards every request to the IImageFramework held
 * in its ImageSetting. with() starts a request builder for a context or fragment, and the load
 * methods hand a built request to the framework. init may replace the setting at any time; until
 * it runs, getSetting lazily creates a Glide-based default.
 */
package com.lorvonix.lib.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.lorvonix.lib.loader.impl.glide.ImageFrameworkGlide;

/** Entry to image loading: {@code ImageLoader.with(ctx).load(url).into(view)}. */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageSetting setting;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static ImageRequest.Builder with(Context context) {
        // with() goes straight to the builder and never reads the setting, so it does not create
        // the default.
        return ImageRequest.Builder.obtain(context);
    }

    public static ImageRequest.Builder with(android.app.Fragment fragment) {
        return ImageRequest.Builder.obtain(fragment);
    }

    public static ImageRequest.Builder with(android.support.v4.app.Fragment fragment) {
        return ImageRequest.Builder.obtain(fragment);
    }

    public void init(ImageSetting setting) {
        this.setting = setting;
    }

    /** The setting given to init, or the Glide default without a cache path. */
    public ImageSetting getSetting() {
        // The default is built once and kept until a later init replaces it, so calls made before
        // init use Glide.
        if (setting == null) {
            setting = new ImageSetting.ImageSettingBuilder(ImageFrameworkGlide.getInstance()).build();
        }
        return setting;
    }

    private IImageFramework framework() {
        IImageFramework framework = getSetting().getFramework();
        // A setting built with a null framework fails here at the first load, not at init.
        if (framework == null) {
            throw new ImageConfigException("no image framework set");
        }
        return framework;
    }

    public void load(Context context, ImageRequest request) {
        framework().load(context, request);
    }

    public void load(Activity activity, ImageRequest request) {
        framework().load(activity, request);
    }

    public void load(FragmentActivity activity, ImageRequest request) {
        framework().load(activity, request);
    }

    public void load(android.app.Fragment fragment, ImageRequest request) {
        framework().load(fragment, request);
    }

    public void load(android.support.v4.app.Fragment fragment, ImageRequest request) {
        framework().load(fragment, request);
    }

    public Bitmap loadSync(Context context, ImageRequest request) {
        return framework().loadSync(context, request);
    }

    public byte[] loadBytesSync(Context context, ImageRequest request) {
        return framework().loadBytesSync(context, request);
    }

    public void down(Context context, ImageRequest request) {
        framework().down(context, request);
    }
}
