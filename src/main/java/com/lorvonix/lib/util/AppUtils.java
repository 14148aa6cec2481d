/*
 * Tells whether the calling thread is the main looper's thread; a thread without a looper gets
 * false.
 */
package com.lorvonix.lib.util;

import android.os.Looper;

final class AppUtils {

    private AppUtils() {
    }

    /** True on the main (UI) thread, where a toast can be shown at once. */
    static boolean isMainProcess() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
