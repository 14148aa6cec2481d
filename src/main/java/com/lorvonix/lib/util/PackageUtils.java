/*
 * Gathers package-manager tasks for the running app. Version code and name are passed on to
 * AppVersionMgr. verifySign compares an APK file's signatures with those of the installed app.
 * installApk hands an APK file to the system installer. The class keeps no state and cannot be
 * instantiated.
 */
package com.lorvonix.lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.Arrays;

public final class PackageUtils {

    private PackageUtils() {
    }

    public static int getVersionCode(Context context) {
        return AppVersionMgr.getVerCode(context);
    }

    public static String getVersionName(Context context) {
        return AppVersionMgr.getVerName(context);
    }

    /** True when the APK at path is signed with this app's signature. */
    @SuppressWarnings("deprecation")
    public static boolean verifySign(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the signatures from the archive file itself, which does not need to be
            // installed.
            PackageInfo apk = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo self = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so both the number and the order of
            // signatures must match. Missing info on either side gives false.
            return apk != null && apk.signatures != null && self.signatures != null
                    && Arrays.equals(apk.signatures, self.signatures);
        } catch (Exception e) {
            // Any exception, such as an unreadable file, counts as "not signed like this app".
            return false;
        }
    }

    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

}
