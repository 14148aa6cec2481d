/*
 * Liveness checks run before touching an activity. isActivityValid is another name for
 * isActivityAlive, and canShowDialog also requires a window.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

/**
 * Whether a screen can still be drawn on (not finishing, not destroyed).
 */
public class ActivityUtil {

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    /**
     * A context that is no Activity counts as alive.
     */
    public static boolean isAlive(Context context) {
        // A null context is not an Activity, so it also returns true, unlike
        // base.ActivityUtil.isAlive.
        return !(context instanceof Activity) || isActivityAlive((Activity) context);
    }

    public static boolean canShowDialog(Activity activity) {
        return isActivityAlive(activity) && activity.getWindow() != null;
    }
}
