/*
 * An ImageView that remembers which url it should show and accepts loaded bitmaps or failures
 * through the ImageLoadListener callbacks only when they match that url, so late results for an
 * older url leave the image alone. setImageUrl, reload and onSizeChanged hand the url and this
 * view to the shared ImageLoader, and the first two do so only once the view has a width.
 * Detaching from the window or cancelLoad cancels the loader's work for this view. onDraw draws
 * with filtering and, if drawing throws, clears the bitmap and asks for the image again.
 */
package com.fentadex.framework.imagecache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import du.AppResources;
import ea.BitmapLoader;
import ea.Logger;

@SuppressLint("DrawAllocation")
public class LoadableImageView extends ImageView implements ImageLoadListener<Bitmap> {

	/**
	 * Url the view currently expects. It starts empty and becomes null after clearUrl, and both
	 * match checks count a null here as matching a null callback url.
	 */
	protected String imageUrl = "";
	public LoadableImageView(Context context) {
		super(context);
	}

	public LoadableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LoadableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
	}

	@Override
	public void onLoadStarted(String url) {
		
	}
	
	@Override
	public boolean onLoadSuccess(String url, Bitmap data) {
		// Only show the bitmap if it still belongs to the current url
		boolean loaded = false;
		// The url matches when both are null or both are equal. For example, with imageUrl "a" a
		// callback for "b" returns false and the image is unchanged.
		if (imageUrl == null && url == null || (imageUrl != null && imageUrl.equals(url))) {
			loaded = true;
			setImageBitmap(data);
		} 
		return loaded;
	}

	@Override
	public void onLoadProgress(String url, int progress) {
		
	}

	@Override
	public void onLoadFailed(String url, Exception e) {
		// The broken-image drawable is shown only for the current url, so a failure from a stale
		// request cannot cover a newer image.
		if (imageUrl == null && url == null || (imageUrl != null && imageUrl.equals(url))) {
			setImageDrawable(getDrawableById(getBrokenImage()));
		} 
	}
	
	public Drawable getDrawableById(int data) {
		return getContext().getResources().getDrawable(data);
	}

	/**
	 * Sets the url and the bitmap directly without the loader, so later callbacks for this same
	 * url still match.
	 */
	public void setBitmapForUrl(Bitmap data, String url) {
		this.imageUrl = url;
		setImageBitmap(data);
	}

	/**
	 * @return
	 * 图片加载时的默认图片id
	 */
	public int getDefaultImage() {
		return AppResources.DrawableIds.ic_launcher;
	}

	/**
	 * @return
	 * 图片加载失败时显示的图片。
	 */
	public int getBrokenImage() {
		return AppResources.DrawableIds.ic_launcher;
	}

	public void setImageUrl(String url) {
		// A null url always passes, while repeating the current non-null url does nothing and
		// starts no second load.
		if (url == null || !url.equals(imageUrl)) {
			imageUrl = url;
			// With a width of zero the request waits, and onSizeChanged issues it once layout
			// gives the view a size.
			if (getWidth() != 0) {
				ImageLoader.getInstance(getContext()).loadImage(url, this);
			}
		}
	}

	public void reload() {
		if (getWidth() != 0)
			ImageLoader.getInstance(getContext()).loadImage(imageUrl, this);
	}

	public void clearUrl() {
		imageUrl = null;
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ImageLoader.getInstance(getContext()).cancel(this);
	}

	public void cancelLoad() {
		ImageLoader.getInstance(getContext()).cancel(this);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		
        // The filter clears no flags and adds anti-aliasing and bitmap filtering for every draw of
        // this view.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		try {
			super.onDraw(canvas);
		} catch (Throwable e) {
			// Drop the broken bitmap and load the image again
			Logger.d("teng", "On draw exception holding " + (imageUrl == null ? "null" : imageUrl));
			setImageBitmap(null);
			if (imageUrl != null) {
				ImageLoader.getInstance(getContext()).loadImage(imageUrl, this);
			}
		}
	}
	
	public Bitmap loadBitmap(String url) throws Exception{
		// Passes the view's current width and height to the decoder; before layout both are zero.
		return BitmapLoader.decodeBitmap(getContext(), Uri.parse(url), getWidth(), getHeight());
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Each size change requests the image again for a non-null url, which also covers a url
		// set while the width was still zero.
		if(imageUrl!=null){
			ImageLoader.getInstance(getContext()).loadImage(imageUrl, this);
		}
	}
}
