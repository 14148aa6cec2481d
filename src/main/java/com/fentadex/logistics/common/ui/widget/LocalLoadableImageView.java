/*
 * An ImageView that hands its URL to the shared ImageRequestManager and defers the request until
 * the view has a positive width and height. It keeps only the wanted URL and implements no
 * callback interface. setBitmapWithUrl shows a bitmap without recording its URL.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fentadex.logistics.R;
import util.ImageRequestManager;
import util.ImageUtils;

/**
 *
 * 本地加载的ImageView
 * 
 *
 */
public class LocalLoadableImageView extends ImageView {

	public LocalLoadableImageView(Context context) {
		super(context);
	}

	public LocalLoadableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalLoadableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	private String imageUrl = null;

	public Drawable resourceToDrawable(int resource) {
		return getContext().getResources().getDrawable(resource);
	}

	/**
	 * The url argument is ignored, so imageUrl keeps whatever setImageUrl last stored.
	 */
	public void setBitmapWithUrl(Bitmap bitmap, String url) {
		setImageBitmap(bitmap);
	}

	public int getDefaultImage() {
		return R.drawable.img_default_goods;
	}

	public int getBrokenImage() {
		return R.drawable.img_default_goods;
	}

	/**
	 * Records the URL; if the view is already laid out the load starts now, otherwise on the
	 * next onSizeChanged, which runs only when the size actually changes.
	 */
	public void setImageUrl(String url) {
		// A null URL clears the stored one and starts no request. Repeating the same non-null URL
		// does nothing.
		if (url == null || (!url.equals(imageUrl))) {
			imageUrl = url;
			if (url != null && getWidth() > 0 && getHeight() > 0) {
				ImageRequestManager.getInstance().load(url, this);
			}
		}
	}

	public void clearImageUrl() {
		imageUrl = null;
	}

	public Bitmap decodeThumbnail(String url) throws Exception {
		Uri uri = Uri.parse(url);
		// Decodes at the view's current width and height, which are meaningful only after layout.
		return ImageUtils.decodeBitmap(getContext(), uri, getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Every size change requests the stored URL again. This is how a URL set before layout
		// finally gets loaded.
		if (imageUrl != null) {
			ImageRequestManager.getInstance().load(imageUrl, this);
		}
	}
}
