/*
 * Vehicle photo view built on LoadableImageView. The default and broken images both use the avatar
 * placeholder. decodeThumbnail runs the URL through ImageUtils' round-corner decoder with 180 and
 * 5, where the goods view passes 10.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.fentadex.logistics.R;

import util.ImageUtils;

/**
 * 车辆照片
 */
public class TruckImageView extends LoadableImageView {

	public TruckImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TruckImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TruckImageView(Context context) {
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
	public Bitmap decodeThumbnail(String url) throws Exception {
		return ImageUtils.decodeRoundCornerBitmap(getContext(), Uri.parse(url), 180, 5);
	}

}
