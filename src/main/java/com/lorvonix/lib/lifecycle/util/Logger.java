/*
 * Writes info-level Android log lines under one fixed tag for the lifecycle helpers.
 */
package com.lorvonix.lib.lifecycle.util;

import android.util.Log;

/** Log output of the lifecycle helpers. */
public final class Logger {

    private static final String TAG = "Lifecycle";

    private Logger() {
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
