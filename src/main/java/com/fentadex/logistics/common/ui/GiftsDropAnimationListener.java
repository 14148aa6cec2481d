/*
 * Hides ShakeActivity.middleImage as soon as the drop animation starts.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The middle (shake) picture gives way while the gifts drop.
 */
class GiftsDropAnimationListener implements Animation.AnimationListener {
    final ShakeActivity activity;

    GiftsDropAnimationListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // INVISIBLE rather than GONE keeps the picture's space, so the layout around it does not
        // shift.
        activity.middleImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Nothing here brings the picture back when the animation ends.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
