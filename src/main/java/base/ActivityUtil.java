/*
 * Liveness checks for activities. Unlike app.ui.ActivityUtil.isAlive, isAlive here returns false
 * for any context that is not an Activity, including null and the application context.
 */
package base;

import android.app.Activity;
import android.content.Context;

/** Checks that a screen is still there before a late callback touches its views or dialogs. */
public class ActivityUtil {

    /** True for an activity that is neither finishing nor destroyed; false for anything else. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isAlive(Context context) {
        return context instanceof Activity && isActivityValid((Activity) context);
    }
}
