/*
 * Finishes a fade animation on a target view. On a normal end it restores full alpha and applies
 * the requested visibility to the view being hidden. On cancel it restores cancelAlpha if one was
 * set and skips both. Any overlay view is removed from its parent's overlay in either case.
 */
package transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

class FadeEndListener extends AnimatorListenerAdapter {

    boolean cancelled = false;
    final View target;
    final View hideView;
    final int hideVisibility;
    final View overlayView;
    final ViewGroup overlayParent;
    /**
     * -1 means unset; only a value of 0 or more is applied on cancel.
     */
    float cancelAlpha = -1;
    final ConsignorClickListener owner;

    FadeEndListener(ConsignorClickListener owner, View target, View hideView, int hideVisibility, View overlayView, ViewGroup overlayParent) {
        this.owner = owner;
        this.target = target;
        this.hideView = hideView;
        this.hideVisibility = hideVisibility;
        this.overlayView = overlayView;
        this.overlayParent = overlayParent;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
        if (cancelAlpha >= 0) {
            target.setAlpha(cancelAlpha);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cancel runs before end, so the flag set there keeps alpha and visibility from being
        // overwritten here.
        if (!cancelled) {
            target.setAlpha(1);
        }
        if (hideView != null && !cancelled) {
            hideView.setVisibility(hideVisibility);
        }
        if (overlayView != null) {
            OverlayHelper.get(overlayParent).remove(overlayView);
        }
    }
}
