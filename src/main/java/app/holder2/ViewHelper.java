/*
 * Implements ViewHolderOps over one root view: each operation finds a child by id through
 * findView, which caches hits in a SparseArray, and acts only when the view is found. An id with
 * no matching view is therefore silently ignored by setters, and getText returns an empty string
 * for it. clearView and recycle remove cache entries so that later lookups search the root view
 * again.
 */
package app.holder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.holder.ViewHolderOps;
import app.text.TextChangeListener;

public class ViewHelper implements ViewHolderOps {

    /**
     * Keyed by view id, this holds only views that were actually found; null results are never
     * stored, so a missing id is searched again on each call.
     */
    protected SparseArray<View> viewCache = new SparseArray<>();
    protected View rootView;

    public ViewHelper(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public Context getContext() {
        return rootView.getContext();
    }

    @Override
    public void clearView(@IdRes int viewId) {
        // Use this after a child with this id has been replaced, so that the next findView does
        // not return the stale view.
        viewCache.remove(viewId);
    }

    @Override
    public void recycle() {
        viewCache.clear();
    }

    @Override
    public void invalidate() {
        // NOP
    }

    @Override
    public <T extends View> T findView(@IdRes int viewId) {
        // Cache lookup comes first, then findViewById on the root, and only a non-null result is
        // cached.
        T targetView = null;
        try {
            targetView = (T) viewCache.get(viewId);
            if (targetView != null) {
                return targetView;
            }
            targetView = (T) rootView.findViewById(viewId); // 根据id查找
            if (targetView != null)
                viewCache.put(viewId, View.class.cast(targetView));
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
        return targetView;
    }

    @Override
    public void setText(@IdRes int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    public CharSequence getText(@IdRes int viewId) {
        TextView textView = findView(viewId);
        if (textView != null) {
            return textView.getText();
        }
        // An empty string rather than null lets callers use the result without a null check when
        // no TextView has this id.
        return "";
    }

    @Override
    public void setItemClickListener(View.OnClickListener listener) {
        // The listener goes on the root view, so a tap anywhere in the item that is not consumed
        // by a child triggers it.
        rootView.setOnClickListener(listener);
    }

    @Override
    public void setImage(@IdRes int viewId, TextChangeListener l) {
        TextView tv = findView(viewId);
        if (tv != null) {
            // The previous listener is kept as a tag keyed by the view id. Removing it before
            // adding the new one means that three rebinds leave one watcher on the TextView
            // instead of three.
            Object previous = tv.getTag(viewId);
            if (previous instanceof TextChangeListener) {
                tv.removeTextChangedListener((TextChangeListener) previous);
            }
            tv.addTextChangedListener(l);
            // Storing the listener under the same key lets the next call find and remove it.
            tv.setTag(viewId, l);
        }
    }

    @Override
    public void setOnClickListener(@IdRes int viewId, View.OnClickListener onClickListener) {
        View view = findView(viewId);
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setOnLongClickListener(@IdRes int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        if (view != null) {
            view.setOnLongClickListener(listener);
        }
    }

    @Override
    public void setVisibility(@IdRes int viewId, int visibility) {
        View view = findView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
        ImageView imageView = findView(viewId);
        if (imageView != null) {
            imageView.setImageResource(imageResId);
        }
    }

    @Override
    public void setImageBitmap(@IdRes int viewId, Bitmap imageBitmap) {
        ImageView imageView = findView(viewId);
        if (imageView != null) {
            imageView.setImageBitmap(imageBitmap);
        }
    }

    @Override
    public void setImageDrawable(@IdRes int viewId, Drawable drawable) {
        ImageView imageView = findView(viewId);
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }
}
