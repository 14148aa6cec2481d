/*
 * Bridges framework per-frame updates to a compat callback. It hands over the wrapper so the
 * callback can query progress through the compat interface.
 */
package animation.compat;

import android.animation.ValueAnimator;

class UpdateListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

    final HoneycombAnimatorImpl.AnimatorWrapper animation;
    final AnimatorUpdateCallback listener;

    UpdateListenerAdapter(HoneycombAnimatorImpl.AnimatorWrapper animation, AnimatorUpdateCallback listener) {
        this.animation = animation;
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The framework animator argument is ignored in favour of the stored wrapper.
        listener.onUpdate(this.animation);
    }
}
