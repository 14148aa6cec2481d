/*
 * Shows an activity banner loaded from a path or URL, with a loading placeholder and a separate
 * image for failed loads. Thumbnails are decoded at the screen's width and a fixed height of 140
 * dp. Loading is handed to the shared ImageLoader, and a path equal to the current imageUrl is
 * skipped.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.fentadex.logistics.R;

import display.DisplayUtils;
import imageloader.ImageLoader;
import util.ImageUtils;

/**
 * 活动的图片
 */

public class ActivityBannerImageView extends LoadableImageView {
    public ActivityBannerImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public ActivityBannerImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityBannerImageView(final Context context) {
        super(context);
    }

    @Override
    public int getDefaultImage() {
        return R.drawable.ic_banner_loading;
    }

    @Override
    public int getBrokenImage() {
        return R.drawable.ic_profile_bannner_default;
    }

    @Override
    public Bitmap decodeThumbnail(String path) throws Exception {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The size passed in is the screen width in pixels by 140 dp converted to pixels.
        return ImageUtils.decodeBitmap(getContext(), Uri.parse(path), DisplayUtils.getScreenWidth(getContext()), DisplayUtils.dipToPx(wm,
                140));
    }

    /**
     * Load an image unless the path is unchanged. Set image to the default image if the path is null or empty.
     */
    @Override
    public void loadImage(String path) {
        // A null path always passes this test, so it resets imageUrl and shows the default image
        // each time.
        if (path == null || !path.equals(imageUrl)) {
            imageUrl = path;
            if (TextUtils.isEmpty(path)) {
                setImageDrawable(resourceToDrawable(getDefaultImage()));
            } else {
                ImageLoader.getInstance(getContext()).load(path, this);
            }
        }
    }
}
