/*
 * Defines what an image library must offer ImageLoader. It covers asynchronous loads bound to a
 * context, activity or fragment, and blocking loads to a bitmap or to bytes. It also covers
 * downloads, pause, resume and cancel by tag, and clearing the caches.
 */
package com.lorvonix.lib.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

/** An image library behind {@link ImageLoader}. */
public interface IImageFramework {
    void load(Context context, ImageRequest request);

    void load(Activity activity, ImageRequest request);

    void load(FragmentActivity fragmentActivity, ImageRequest request);

    /**
     * Both Fragment kinds are accepted, the platform one and the support-library one.
     */
    void load(android.app.Fragment fragment, ImageRequest request);

    void load(android.support.v4.app.Fragment fragment, ImageRequest request);

    Bitmap loadSync(Context context, ImageRequest request);

    byte[] loadBytesSync(Context context, ImageRequest request);

    void down(Context context, ImageRequest request);

    void pause(Context context, Object tag);

    void resume(Context context, Object tag);

    void cancel(Context context, Object tag);

    void clearDiskCache(Context context);

    void clearMemoryCache(Context context);
}
