/*
 * Checks whether each package in a fixed list is installed and logs the results as one info event
 * through EventReporter, mapping each package name to "true" or "false". Being a Runnable lets
 * StartupTasks post it to a handler.
 */
package app.util4;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import java.util.HashMap;

import app.logging.EventReporter;

public class RivalAppReporter implements Runnable {
    @NonNull
    private Context context;

    public RivalAppReporter(@NonNull Context context) {
        this.context = context;
    }

    //需要检测是否安装的应用包名
    private static final String PKG_WLQQ = "com.wlqq";
    private static final String PKG_WLQQ_CONSIGNOR = "com.wlqq4consignor";
    private static final String PKG_QQ = "com.tencent.mobileqq";

    private static String[] RIVAL_PACKAGES = new String[]{
            PKG_WLQQ,
            PKG_WLQQ_CONSIGNOR,
            PKG_QQ
    };

    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<>();
        for (String pkg : RIVAL_PACKAGES) {
            map.put(pkg, String.valueOf(isInstalled(pkg)));
        }

        EventReporter.getInstance(context).logInfoWithMap("rival", "installed", map);
    }

    private boolean isInstalled(String pkg) {
        PackageInfo packageInfo = null;
        try {
            // Flags 0 request no extra package details, since only presence matters.
            packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }
        // A missing package raises NameNotFoundException and leaves packageInfo null, so it counts
        // as not installed.
        return packageInfo != null;
    }
}
