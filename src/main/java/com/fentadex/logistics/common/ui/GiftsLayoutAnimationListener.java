/*
 * Ties ShakeActivity's effects and its packet request to the start and end of the gifts layout
 * animation.
 */
package com.fentadex.logistics.common.ui;

import android.view.animation.Animation;

/**
 * The gifts start dropping with vibration and sound; once all have dropped, a red packet is drawn.
 */
class GiftsLayoutAnimationListener implements Animation.AnimationListener {
    final ShakeActivity activity;

    GiftsLayoutAnimationListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The effects fire once per start, not on repeats.
        activity.playShakeEffects();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Requesting only at the end means the packet is asked for after the drop finishes, once
        // per run.
        activity.requestPacket();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
