/*
 * Avatar view built on LoadableImageView whose placeholder can be replaced. defaultImageRes serves
 * as both the default and the broken image. loadImage skips a repeated URL and shows the
 * placeholder for a null or empty one. Decoding uses the round-corner decoder with 180 and 5.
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
 * 头像ImageView，带圆角
 */
public class UserAvatarImageView extends LoadableImageView {

	private int defaultImageRes = R.drawable.img_default_avatar;

	public UserAvatarImageView(Context context) {
		super(context);
	}

	public UserAvatarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserAvatarImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getDefaultImage() {
		return defaultImageRes;
	}

	@Override
	public int getBrokenImage() {
		return defaultImageRes;
	}

	/**
	 * Only the stored id changes; an image already on screen stays until a later loadImage call
	 * shows the placeholder.
	 */
	public void setDefaultImage(int resid) {
		defaultImageRes = resid;
	}

	@Override
	public void loadImage(String url) {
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
		return ImageUtils.decodeRoundCornerBitmap(getContext(), Uri.parse(url), 180, 5);
	}

}
