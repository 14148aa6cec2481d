/*
 * Starts the consignor app by package name through its launcher intent.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.content.Intent;

public final class PackageTools {

    public static final String CONSIGNOR_PACKAGE = "com.fentadex.logistics.consignor";

    private PackageTools() {
    }

    /** Opens the consignor app when it is installed. */
    public static boolean startConsignorApp(Context context) {
        // The package manager returns null when the package is missing or has no launch activity;
        // in that case nothing starts and false is returned.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(CONSIGNOR_PACKAGE);
        if (intent == null) {
            return false;
        }
        // The context may not be an activity, and starting an activity from a non-activity context
        // needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
