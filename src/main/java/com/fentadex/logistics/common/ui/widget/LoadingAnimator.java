/*
 * Spins LoadingView: each run adds 4 to startAngle modulo 360 (358 becomes 2), redraws, and
 * reposts itself.
 */
package com.fentadex.logistics.common.ui.widget;

class LoadingAnimator implements Runnable {
    final LoadingView view;

    LoadingAnimator(LoadingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.startAngle += 4;
        view.startAngle %= 360;
        view.invalidate();
        view.post(this);
    }
}
