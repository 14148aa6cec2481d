/*
 * Reads this package's version name and code, turning any lookup failure into "" or 0.
 */
package com.lorvonix.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/** This app's version name and code from the package manager. */
public final class AppVersionMgr {

    private AppVersionMgr() {
    }

    public static String getVerName(Context context) {
        PackageInfo info = info(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVerCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
