/*
 * Relays an animated drawable's redraw and frame-scheduling requests to the loading view, turning
 * the absolute uptime given to scheduleDrawable into a delay, e.g. a frame due 100 ms from now is
 * posted with a 100 ms delay.
 */
package com.fentadex.ymm.widget;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

class LoadingViewCallback implements Drawable.Callback {
    final LoadingView loadingView;

    LoadingViewCallback(LoadingView loadingView) {
      this.loadingView = loadingView;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
      loadingView.invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
      loadingView.postDelayed(what, when - SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
      loadingView.removeCallbacks(what);
    }
  }
