/*
 * A RecyclerView view holder that forwards every ViewHolderOps call to a ViewHelper built around
 * the item view, so all lookups and setters share that helper's view cache. The bind(D) method is
 * an empty hook for subclasses to override, and DataItem.bind passes its data to it. The
 * constructor calls invalidate once; on ViewHelper that call does nothing.
 */
package app.holder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.holder.ViewHolderOps;
import app.text.TextChangeListener;

/**
 * 通用ViewHolder实现
 */
public class CommonViewHolder<D> extends RecyclerView.ViewHolder implements ViewHolderOps {

    /**
     * The helper is created from the same view passed to super, so ids are resolved inside this
     * item's view only.
     */
    protected final ViewHolderOps helper;

    public CommonViewHolder(View view) {
        super(view);
        this.helper = new ViewHelper(view);
        // This runs while the base constructor is still executing, so a subclass override of
        // invalidate sees its own fields before their initializers have run.
        invalidate();
    }

    @Override
    public Context getContext() {
        return helper.getContext();
    }

    @Override
    public void setItemClickListener(View.OnClickListener listener) {
        helper.setItemClickListener(listener);
    }

    @Override
    public void clearView(@IdRes int viewId) {
        helper.clearView(viewId);
    }

    @Override
    public void recycle() {
        // This drops every cached child view, so the next lookup for each id searches the item
        // view again.
        helper.recycle();
    }

    @Override
    public void invalidate() {
        helper.invalidate();
    }

    @Override
    public <T extends View> T findView(@IdRes int viewId) {
        // The first call for an id searches the view tree, and later calls return the cached view
        // until clearView or recycle removes it.
        return helper.findView(viewId);
    }

    @Override
    public void setText(@IdRes int viewId, CharSequence text) {
        helper.setText(viewId, text);
    }

    @Override
    public void setImage(@IdRes int viewId, TextChangeListener l) {
        helper.setImage(viewId, l);
    }

    @Override
    public CharSequence getText(@IdRes int viewId) {
        return helper.getText(viewId);
    }

    @Override
    public void setOnClickListener(@IdRes int viewId, View.OnClickListener onClickListener) {
        helper.setOnClickListener(viewId, onClickListener);
    }

    @Override
    public void setOnLongClickListener(@IdRes int viewId, View.OnLongClickListener listener) {
        helper.setOnLongClickListener(viewId, listener);
    }

    @Override
    public void setVisibility(@IdRes int viewId, int visibility) {
        helper.setVisibility(viewId, visibility);
    }

    @Override
    public void setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
        helper.setImageResource(viewId, imageResId);
    }

    @Override
    public void setImageDrawable(@IdRes int viewId, Drawable drawable) {
        helper.setImageDrawable(viewId, drawable);
    }

    @Override
    public void setImageBitmap(@IdRes int viewId, Bitmap imageBitmap) {
        helper.setImageBitmap(viewId, imageBitmap);
    }

    // ** 数据绑定 **//

    public void bind(D data) {
    }

}
