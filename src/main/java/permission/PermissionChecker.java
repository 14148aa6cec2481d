/*
 * Holds one activity and runs two independent checks on demand. Nothing is cached, so each call
 * asks again.
 */
package permission;

import android.app.Activity;

import com.fentadex.logistics.auth.DriverAuthHelper;
import com.fentadex.logistics.model.AppPreferences;

/**
 * Gates the driver actions of the older screens: the driver is signed in, and the driver's
 * verification lets the action through (DriverAuthHelper, which tells the driver otherwise).
 */
public class PermissionChecker {
    private final Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Checks sign-in only, with no verification step; a caller that needs both checks also calls
     * isAuthorized.
     */
    public boolean hasPermission() {
        return AppPreferences.isLoggedIn();
    }

    public boolean isAuthorized() {
        // The result comes wholly from DriverAuthHelper.checkDriverAuth, called with the held
        // activity and the flag true.
        return DriverAuthHelper.checkDriverAuth(activity, true);
    }
}
