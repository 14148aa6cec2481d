/*
 * Tells whether an activity can still be used for UI work, such as showing a dialog.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.app.Activity;
import android.os.Build;

public final class LifecycleUtils {

    private LifecycleUtils() {
    }

    /** True while the activity is neither finishing nor destroyed. */
    public static boolean isActive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // Activity.isDestroyed() exists only from API 17, so older versions rely on the
        // isFinishing() check alone.
        return Build.VERSION.SDK_INT < 17 || !activity.isDestroyed();
    }
}
