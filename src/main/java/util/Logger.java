/*
 * Thin static wrappers over android.util.Log: d, log and debug are the same debug-level call under
 * three names, and logError adds the throwable's stack trace at error level.
 */
package util;

import android.util.Log;

/**
 * Debug logging of the older screens, on android.util.Log.
 */
public class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
