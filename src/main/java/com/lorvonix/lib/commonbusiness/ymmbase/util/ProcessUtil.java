/*
 * Finds the current process name by matching its pid against the running processes the
 * ActivityManager reports, and uses it to tell whether this is the app's main process.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public final class ProcessUtil {

    private ProcessUtil() {
    }

    /** This process's name, or "" when the system does not list it. */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Both a missing ActivityManager and a null process list fall through to the empty result.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // An unknown name counts as the main process. The main process is named after the package;
        // a process named "pkg:push" is not main.
        return name.isEmpty() || name.equals(context.getPackageName());
    }
}
