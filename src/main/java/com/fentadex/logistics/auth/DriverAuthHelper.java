/*
 * Gates driver features on authentication state. checkDriverAuth lets old users straight through;
 * for everyone else it can show a dialog matching the stored audit status, and it triggers a
 * background refresh of that status. Refreshes go through GetAuthResultService and are throttled
 * by a static timestamp shared by all callers. Each dialog builder creates an AuthAlertDialog and,
 * where an action is offered, attaches a listener that opens driver verification.
 */
package com.fentadex.logistics.auth;

import android.app.Activity;
import android.view.View;

import com.fentadex.commonbusiness.auth.AuthInfo;
import com.fentadex.commonbusiness.auth.AuthStateManager;
import com.fentadex.commonbusiness.auth.OldUser;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.AuthAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;

public class DriverAuthHelper {
    /**
     * 10 * 60 * 1000 = 600000 ms, so status queries are at least ten minutes apart.
     */
    private final static int AUTH_QUERY_INTERVAL = 10 * 60 * 1000;
    /**
     * Starts at 0, so the first check in a process always triggers a query. It is updated only
     * when a query is started.
     */
    private static long lastAuthQueryTime;

    /**
     * Returns true only for an old user. Every other path, including a null auth info, returns
     * false and may start a status refresh.
     */
    public static boolean checkDriverAuth(final Activity activity, boolean showAlert) {

        final AuthInfo authInfo = AuthStateManager.getInstance().loadAuthInfo();
        // With no stored auth info the user sees the busy alert rather than a status dialog.
        if (authInfo != null) {
            if (authInfo.getOldUser() == OldUser.OLD_USER) {
                return true;
            }

            if (showAlert) {
                showAuthStatusDialog(activity, authInfo);
            }

            fetchAuthResultIfDue();
            return false;
        } else {
            if (showAlert) {
                showBusyAlert(activity);
            }

            fetchAuthResultIfDue();
            return false;
        }
    }

    private static void fetchAuthResultIfDue() {
        // Example: a query started at time T blocks further ones until the clock passes T + 600000
        // ms; the timestamp is recorded after the service start call.
        if (System.currentTimeMillis() - lastAuthQueryTime > AUTH_QUERY_INTERVAL) {
            GetAuthResultService.start();
            lastAuthQueryTime = System.currentTimeMillis();
        }
    }

    private static void showAuthStatusDialog(Activity activity, AuthInfo authInfo) {
        // Statuses 3 and 4 share the in-progress dialog, 5 and -1 share the failure dialog, and 1
        // gets the not-authenticated dialog. Any other value falls back to the busy alert.
        switch (authInfo.getAuditStatus()) {
            case 4:
                showAuthenticatingDialog(activity, authInfo);
                break;
            case 5:
                showAuthFailDialog(activity, authInfo);
                break;
            case 3:
                showAuthenticatingDialog(activity, authInfo);
                break;
            case -1:
                showAuthFailDialog(activity, authInfo);
                break;
            case 1:
                showNotAuthDialog(activity, authInfo);
                break;
            default:
                showBusyAlert(activity);
                break;
        }
    }

    private static void showBusyAlert(Activity activity) {
        XWAlertDialog.simpleAlert(activity, "服务器繁忙，请稍后再试!").show();
    }

    private static void showNotAuthDialog(Activity activity, AuthInfo authResult) {
        AuthAlertDialog dialog = new AuthAlertDialog(activity,
                0,
                activity.getString(R.string.auth_alert_notauth_title),
                activity.getString(R.string.auth_alert_notauth_desc),
                R.drawable.ic_id_auth_white,
                true,
                activity.getString(R.string.submit_for_check));
        dialog.setOkClickListener(new NotAuthClickListener(dialog, activity, authResult));
        dialog.show();
    }

    private static void showNotAuthRetryDialog(Activity activity, AuthInfo authResult) {
        AuthAlertDialog dialog = new AuthAlertDialog(activity,
                0,
                activity.getString(R.string.auth_alert_notauth_title),
                activity.getString(R.string.auth_alert_notauth_desc),
                R.drawable.ic_id_auth_white,
                true,
                activity.getString(R.string.submit_for_check));
        dialog.setOkClickListener(new NotAuthRetryClickListener(dialog, activity, authResult));
        dialog.show();
    }

    private static void showAuthFailDialog(Activity activity, AuthInfo authResult) {
        AuthAlertDialog dialog = new AuthAlertDialog(activity,
                1,
                activity.getString(R.string.auth_alert_authfail_title),
                activity.getString(R.string.auth_alert_authfail_desc),
                R.drawable.ic_id_auth_white,
                true,
                activity.getString(R.string.submit_for_check_again));
        dialog.setOkClickListener(new AuthFailClickListener(dialog, activity, authResult));
        dialog.show();
    }

    private static void showAuthenticatingDialog(Activity activity, AuthInfo authResult) {
        AuthAlertDialog dialog = new AuthAlertDialog(activity,
                1,
                activity.getString(R.string.auth_alert_authenticating_title),
                activity.getString(R.string.auth_alert_authenticating_desc),
                R.drawable.ic_id_auth_white,
                true,
                activity.getString(R.string.submit_for_check_again));
        // The in-progress dialog offers no action, so its OK button is hidden and no listener is
        // attached.
        dialog.setOkVisibility(View.GONE);
        dialog.show();
    }
}
