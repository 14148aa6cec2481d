/*
 * Drives one frame of the handler-based animation, then reposts itself about every 16 ms until the
 * fraction reaches 1.
 */
package animation.compat;

class FrameRunnable implements Runnable {

    final LegacyAnimatorImpl.Holder holder;

    FrameRunnable(LegacyAnimatorImpl.Holder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Elapsed time over duration, e.g. 150 ms into a 300 ms run gives 0.5; the 1.0f factor
        // makes the division floating-point.
        float fraction = (holder.elapsed() - holder.startTime) * 1.0f / holder.duration;

        // Clamps overshoot and also ends the animation at once when the view has no parent, so no
        // further frames are posted for it.
        if (fraction > 1f || holder.view.getParent() == null) {
            fraction = 1f; // force to finish the animation
        }
        holder.fraction = fraction;
        holder.applyFrame();

        // The final frame has already been drawn at fraction 1 before finish runs.
        if (holder.fraction >= 1f) {
            holder.finish();
        } else {
            holder.view.postDelayed(holder.frameRunnable, 16);
        }
    }
}
