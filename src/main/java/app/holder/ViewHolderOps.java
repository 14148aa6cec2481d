/*
 * Operations a row holder offers for working with the views inside it, addressed by view id. These
 * cover looking views up, setting text, images and visibility, and attaching click and long-click
 * listeners, plus getContext, recycle and invalidate for the holder as a whole.
 */
package app.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.view.View;

import app.text.TextChangeListener;

public interface ViewHolderOps {

    Context getContext();

    void setOnLongClickListener(@IdRes int id, View.OnLongClickListener listener);

    void setOnClickListener(@IdRes int id, View.OnClickListener listener);

    void setText(@IdRes int id, CharSequence s);

    void setImage(@IdRes int id, TextChangeListener imageChangeListener);

    void setImageDrawable(@IdRes int id, Drawable drawable);

    void clearView(@IdRes int id);

    void setImageBitmap(@IdRes int id, Bitmap bitmap);

    void setVisibility(@IdRes int id, int visibility);

    <T extends View> T findView(@IdRes int id);

    void recycle();

    void setItemClickListener(View.OnClickListener listener);

    void setImageResource(@IdRes int id, @DrawableRes int resId);

    CharSequence getText(@IdRes int id);


    void invalidate();
}
