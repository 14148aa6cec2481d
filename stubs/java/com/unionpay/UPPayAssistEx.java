package com.unionpay;

import android.app.Activity;

/**
 * Stand-in for the UnionPay payment plugin launcher. The plugin is never installed here, so
 * startPay answers PLUGIN_NOT_FOUND and no payment is made.
 */
public class UPPayAssistEx {

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    public static boolean installUPPayPlugin(Activity activity) {
        return false;
    }
}
