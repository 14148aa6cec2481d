/*
 * Runnable that, when run, applies the bitmap captured at construction to the ZoomableImageView.
 */
package com.garvimex.mobile.widget;

import android.graphics.Bitmap;

class SetBitmapTask implements Runnable {

	final ZoomableImageView view;

	SetBitmapTask(ZoomableImageView view, Bitmap bitmap){
		this.view = view;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		view.setImageBitmap(bitmap);
	}

	private final Bitmap bitmap;
}
