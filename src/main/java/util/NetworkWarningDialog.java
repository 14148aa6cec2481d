/*
 * Shows an OK-only alert with the caller's message only while NetworkUtil reports a 2G connection;
 * on any other network the call does nothing.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;

/** A warning about the network (e.g. a slow 2G link before a card load), shown once per call on a 2G connection. */
public class NetworkWarningDialog {
    private static final NetworkWarningDialog INSTANCE = new NetworkWarningDialog();

    public static NetworkWarningDialog getInstance() {
        return INSTANCE;
    }

    public void showWarning(Activity activity, String message) {
        // A null or finishing activity is skipped, because a dialog cannot be attached to a screen
        // that is going away.
        if (activity == null || activity.isFinishing()
                || com.lorvonix.lib.util.NetworkUtil.getNetworkType(activity) != com.lorvonix.lib.util.NetworkUtil.NetworkTypes._2G) return;
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
