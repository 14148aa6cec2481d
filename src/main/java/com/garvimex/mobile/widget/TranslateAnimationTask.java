/*
 * Runnable that pans a ZoomableImageView toward a target offset along the view's easeOut curve. It
 * re-centers the view each frame and reposts itself until the duration ends.
 */
package com.garvimex.mobile.widget;

class TranslateAnimationTask implements Runnable {

	final ZoomableImageView	view;

	TranslateAnimationTask(ZoomableImageView view, float durationMs,
			long startTime, float targetX, float targetY){
		this.view = view;
		this.durationMs = durationMs;
		this.startTime = startTime;
		this.targetX = targetX;
		this.targetY = targetY;
		lastX = 0;
		lastY = 0;
	}

	@Override
	public void run() {
	
        long now = System.currentTimeMillis();
        float currentMs = Math.min( durationMs, now - startTime );
        float deltaX = view.easeOut( currentMs, 0, targetX, durationMs );
        float deltaY = view.easeOut( currentMs, 0, targetY, durationMs );
        // easeOut gives the total offset so far, so only the change since the last frame is
        // panned: 30 then 45 pans 30, then 15.
        view.panBy( deltaX - lastX, deltaY - lastY );
        view.center( true,true,false );
        lastX = deltaX;
        lastY = deltaY;
        if ( currentMs < durationMs ) {
            view.post( this );
        }
    }

	private final float	durationMs;
	private final long	startTime;
	private final float	targetX;
	private final float	targetY;
	float lastX;
	float lastY;
}
