package com.lorvonix.lib.loader.impl.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

public abstract class YmmViewTarget<T extends View, Z> extends ViewTarget<T, Z> implements GlideAnimation.ViewAdapter {

    public YmmViewTarget(T view) {
        super(view);
    }

    @Override
    public Drawable getCurrentDrawable() {
        return null;
    }

    @Override
    public void setDrawable(Drawable drawable) {

    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        // A null animation, or one that returns false because it did not apply the resource
        // through this adapter, means the resource is set directly.
        if (glideAnimation == null || !glideAnimation.animate(resource, this)) {
            setResource(resource);
        }
    }

    protected abstract void setResource(Z resource);
}
