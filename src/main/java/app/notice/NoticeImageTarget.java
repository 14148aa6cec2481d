/*
 * Image-load target tied to a NoticeDialog. When the loader delivers a result, it casts it to a
 * Drawable and sets it on the dialog's imageView field, so the loaded result must be a Drawable.
 */
package app.notice;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lorvonix.lib.loader.Target;

class NoticeImageTarget extends Target {

    final NoticeDialog dialog;

    NoticeImageTarget(NoticeDialog dialog, ImageView view) {
        super(view);
        this.dialog = dialog;
    }

    @Override
    public void onBitmapLoaded(Object result) {
        showBitmap((Drawable) result);
    }

    public void showBitmap(Drawable drawable) {
        dialog.imageView.setImageDrawable(drawable);
    }
}
