/*
 * Runnable that keeps a ZoomableImageView reference and does nothing when run.
 */
package com.garvimex.mobile.widget;

class EmptyZoomTask implements Runnable{

	final ZoomableImageView view;
	
	EmptyZoomTask(ZoomableImageView view){
		this.view = view;
	}
	@Override
	public void run() {}
}
