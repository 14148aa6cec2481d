/*
 * Callers subclass this to handle the loaded result themselves; the view is kept only so getView
 * can return it.
 */
package com.lorvonix.lib.loader;

import android.view.View;

/** Receives a loaded image instead of an ImageView. */
public abstract class Target {

    private final View view;

    public Target(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /** @param result the loaded image (a Drawable with the Glide framework) */
    public abstract void onBitmapLoaded(Object result);
}
