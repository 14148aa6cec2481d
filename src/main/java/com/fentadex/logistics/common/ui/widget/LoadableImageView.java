/*
 * An ImageView that fetches its bitmap through the shared ImageLoader and takes the results as an
 * ImageLoadCallback. imageUrl holds the URL the view currently wants, and success or error
 * callbacks for any other URL are ignored, so a late result for an earlier URL is dropped. A load
 * starts only once the view has a nonzero width; otherwise onSizeChanged starts it after layout.
 * Detaching cancels pending work. A failure while drawing clears the bitmap and requests imageUrl
 * again.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fentadex.logistics.R;
import imageloader.ImageLoadCallback;
import imageloader.ImageLoader;
import util.ImageUtils;
import util.Logger;

/**
 * 可加载图片的ImageView
 *
 */
public class LoadableImageView extends ImageView implements
		ImageLoadCallback<Bitmap> {

	public LoadableImageView(Context context) {
		super(context);
		initDrawFilter();
	}

	public LoadableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawFilter();
	}

	public LoadableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDrawFilter();
	}

	private PaintFlagsDrawFilter drawFilter;

	private void initDrawFilter() {
		// Clears no flags and adds anti-aliasing and bitmap filtering, so a bitmap scaled to the
		// view's bounds is drawn smoothed.
		drawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	// Thumb url matched when loading finished. 
	String imageUrl = "";

	@Override
	public void onLoadStart(String url) {
	}

	@Override
	public void onLoadProgress(String url, int progress) {
	}

	@Override
	public boolean setBitmapIfUrlMatches(String url, Bitmap bitmap) {
		// Null matches null and otherwise the strings must be equal. Returning false tells the
		// caller the view now wants another URL and the bitmap was not shown.
		if ((imageUrl == null && url == null)
				|| (imageUrl != null && imageUrl.equals(url))) {
			setImageBitmap(bitmap);
			return true;
		}
		return false;
	}

	@Override
	public void onLoadError(String url, Exception exception) {
		if ((imageUrl == null && url == null)
				|| (imageUrl != null && imageUrl.equals(url))) {
			// Only an error for the URL still wanted replaces the image with the broken-image
			// drawable, so a failed earlier request cannot overwrite a newer image.
			setImageDrawable(resourceToDrawable(getBrokenImage()));
		}
	}

	Drawable resourceToDrawable(int resource) {
		return getContext().getResources().getDrawable(resource);
	}

	public void setBitmapWithUrl(Bitmap bitmap, String url) {
		// Recording the URL here makes later callbacks for the same URL match in
		// setBitmapIfUrlMatches.
		imageUrl = url;
		setImageBitmap(bitmap);
	}

	public int getDefaultImage() {
		return R.drawable.img_default_goods;
	}

	int getBrokenImage() {
		return R.drawable.img_default_goods;
	}

	public void loadImage(String url) {
		// A null URL always passes this check, but a repeated non-null URL does nothing. For
		// example, loadImage("a") called twice starts a single load.
		if (url == null || (!url.equals(imageUrl))) {
			imageUrl = url;
			// Before layout the width is 0, so the load is left to onSizeChanged, which reads the
			// imageUrl just stored.
			if (getWidth() != 0) {
				ImageLoader.getInstance(getContext()).load(url, this);
			}
		}
	}

	public void reload() {
		if (getWidth() != 0) {
			ImageLoader.getInstance(getContext()).load(imageUrl, this);
		}
	}

	public void clearImageUrl() {
		imageUrl = null;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling here keeps the loader from calling back into a view that is no longer
		// attached.
		ImageLoader.getInstance(getContext()).cancel(this);
	}

	public void cancelLoad() {
		ImageLoader.getInstance(getContext()).cancel(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		try {
			super.onDraw(canvas);
		} catch (Throwable t) {
			Logger.d( "dev", "On draw exception holding "
					+ (imageUrl == null ? "null" : imageUrl));
			// The bitmap is cleared first so the next draw does not meet the same failure, and
			// then the current URL is fetched again.
			setImageBitmap(null);
			if (imageUrl != null) {
				ImageLoader.getInstance(getContext()).load(imageUrl, this);
			}
		}
	}

	/**
	 * Create thumbnail.
	 */
	public Bitmap decodeThumbnail(String url) throws Exception {
		Uri uri = Uri.parse(url);
		// The image is decoded at the view's current size, so the size is only meaningful after
		// layout.
		return ImageUtils.decodeBitmap(getContext(), uri, getWidth(),
				getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs on every size change, including the first layout, and reloads the wanted URL at the
		// new dimensions.
		if (imageUrl != null) {
			ImageLoader.getInstance(getContext()).load(imageUrl, this);
		}
	}
}
