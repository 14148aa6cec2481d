/*
 * Listens to ShakeActivity's red-packet animation; only the end callback acts, writing to the
 * activity's openButton and middleImage fields directly.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the red packet has spun in, the open button and the middle picture show again.
 */
class RedPacketAnimationListener implements Animation.AnimationListener {
    final ShakeActivity activity;

    RedPacketAnimationListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The fields are read only when the animation ends, so the views must have been found by
        // then.
        activity.openButton.setVisibility(View.VISIBLE);
        activity.middleImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
