/*
 * Runnable that zooms a ZoomableImageView linearly over a set duration, reposting itself to the
 * view each frame until the time is up.
 */
package com.garvimex.mobile.widget;

class ScaleAnimationTask implements Runnable {

	final ZoomableImageView	view;

	ScaleAnimationTask(ZoomableImageView view, float durationMs,
			long startTime, float startScale, float scaleDelta,
			float focusX, float focusY){
		this.view = view;
		this.durationMs = durationMs;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleDelta = scaleDelta;
		this.focusX = focusX;
		this.focusY = focusY;
	}

	@Override
	public void run() {
        long now = System.currentTimeMillis();
        float currentMs = Math.min(this.durationMs, (float) (now - this.startTime));
        // scaleDelta is per millisecond: start 1, delta 0.002 and 500 ms give 1.5 at 250 ms and 2
        // at the end; the min above stops the scale overshooting.
        float newScale = this.startScale + (this.scaleDelta * currentMs);
        view.zoomTo(newScale, this.focusX, this.focusY);
        if (currentMs < this.durationMs) {
            this.view.post(this);
        }
}

	private final float	durationMs;
	private final long	startTime;
	private final float	startScale;
	private final float	scaleDelta;
	private final float	focusX;
	private final float	focusY;
}
