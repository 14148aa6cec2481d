/*
 * Backs the compat animation API with framework animators. Each created animator is a
 * ValueAnimator running from 0 to 1, wrapped so that compat listeners and update callbacks receive
 * the wrapper rather than the framework object. The interpolator given to view property animations
 * comes from a fresh ValueAnimator, so view animations get the same default easing as the created
 * animators.
 */
package animation.compat;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

class HoneycombAnimatorImpl implements AnimatorImpl {

    @Override
    public CompatAnimator createAnimator() {
        return new AnimatorWrapper(ValueAnimator.ofFloat(0f, 1f));
    }

    /**
     * Built on the first applyInterpolator call and reused for every later view.
     */
    private TimeInterpolator interpolator;

    @Override
    public void applyInterpolator(View view) {
        if (interpolator == null) {
            interpolator = new ValueAnimator().getInterpolator();
        }
        view.animate().setInterpolator(interpolator);
    }

    static class AnimatorWrapper implements CompatAnimator {

        final Animator animator;

        public AnimatorWrapper(Animator animator) {
            this.animator = animator;
        }

        @Override
        public void setTarget(View view) {
            animator.setTarget(view);
        }

        @Override
        public void addListener(CompatAnimatorListener listener) {
            // Each call wraps the listener in a new adapter, so adding the same listener twice
            // delivers every event twice.
            animator.addListener(new ListenerAdapter(listener, this));
        }

        @Override
        public void setDuration(long duration) {
            animator.setDuration(duration);
        }

        @Override
        public void start() {
            animator.start();
        }

        @Override
        public void cancel() {
            animator.cancel();
        }

        @Override
        public void addUpdateListener(AnimatorUpdateCallback callback) {
            // Update callbacks exist only on ValueAnimator, so for any other Animator the callback
            // is not registered; wrappers made by createAnimator always hold a ValueAnimator.
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).addUpdateListener(new UpdateListenerAdapter(this, callback));
            }
        }

        @Override
        public float getProgress() {
            // Returns the eased fraction of the current run, from 0 to 1, as reported by the
            // framework animator.
            return ((ValueAnimator) animator).getAnimatedFraction();
        }
    }

    /**
     * Turns framework listener events into compat callbacks, swapping the framework animator
     * argument for the stored wrapper so callers only ever see the compat type.
     */
    static class ListenerAdapter implements Animator.AnimatorListener {

        final CompatAnimatorListener callback;
        final CompatAnimator animation;

        public ListenerAdapter(CompatAnimatorListener callback, CompatAnimator animation) {
            this.callback = callback;
            this.animation = animation;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            callback.onStart(this.animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            callback.onEnd(this.animation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            callback.onCancel(this.animation);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            callback.onRepeat(this.animation);
        }
    }
}
