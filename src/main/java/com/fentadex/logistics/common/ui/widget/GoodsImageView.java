/*
 * Shows an image with the default avatar drawable as both the placeholder and the broken-image
 * fallback. loadImage skips a path equal to the current imageUrl and shows the placeholder for an
 * empty path. Other paths go to the shared ImageLoader, and thumbnails are decoded as
 * rounded-corner bitmaps.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fentadex.logistics.R;

import imageloader.ImageLoader;
import util.ImageUtils;

public class GoodsImageView extends LoadableImageView {

    public GoodsImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public GoodsImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsImageView(final Context context) {
        super(context);
    }

    @Override
    public int getDefaultImage() {
        return R.drawable.img_user_avatar_default;
    }

    @Override
    public int getBrokenImage() {
        return R.drawable.img_user_avatar_default;
    }

    @Override
    public void loadImage(String url) {
        // A null url always passes this test, so the default image is set again each time.
        if (url == null || !url.equals(imageUrl)) {
            imageUrl = url;
            if (TextUtils.isEmpty(url)) {
                setImageDrawable(resourceToDrawable(getDefaultImage()));
            } else {
                ImageLoader.getInstance(getContext()).load(url, this);
            }
        }
    }

    @Override
    public Bitmap decodeThumbnail(String path) throws Exception {
        // Passes the fixed arguments 180 and 10f to ImageUtils for every image.
        return ImageUtils.decodeRoundCornerBitmap(getContext(), Uri.parse(path), 180, 10f);
    }
}
