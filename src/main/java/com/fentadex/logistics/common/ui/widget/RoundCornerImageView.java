/*
 * Goods picture view built on LoadableImageView. One goods placeholder serves as both the default
 * and the broken image. URLs are handed to ImageLoader with this view as the target, and decoding
 * goes through ImageUtils' round-corner decoder with 180 and 10.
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

/**
 * 货源效果图，带圆角的图片
 */
public class RoundCornerImageView extends LoadableImageView {

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerImageView(Context context) {
		super(context);
	}

	@Override
	public int getDefaultImage() {
		return R.drawable.img_default_goods;
	}

	@Override
	public int getBrokenImage() {
		return R.drawable.img_default_goods;
	}

	@Override
	public void loadImage(String url) {
		// A repeated non-null URL returns at once, so the same image is not requested twice. Null
		// always passes this check and, like an empty string, shows the default image.
		if (url == null || !url.equals(imageUrl)) {
			imageUrl = url;
			if (TextUtils.isEmpty(url))
				setImageDrawable(resourceToDrawable(getDefaultImage()));
			else {
				ImageLoader.getInstance(getContext()).load(url, this);
			}
		}
	}

	@Override
	public Bitmap decodeThumbnail(String url) throws Exception {
		return ImageUtils.decodeRoundCornerBitmap(getContext(), Uri.parse(url), 180, 10);
	}
}
