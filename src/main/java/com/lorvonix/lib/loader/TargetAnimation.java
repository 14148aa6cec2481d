/*
 * Runs an animation on the view that received an image.
 */
package com.lorvonix.lib.loader;

import android.view.View;

public interface TargetAnimation {
    void animate(View view);
}
