/*
 * Routes log messages to the Android log; info, warning and error messages are also appended to
 * the log file by FileLogger as "[tag] message", while debug and printInfo messages reach only the
 * Android log. testAllLevels writes one sample message per level, and startIdleThread starts a
 * thread running NoOpRunnable.
 */
package app.card;

import android.util.Log;

public class Debugger {
    private static final String TAG = "XDebugger";

    public static void startIdleThread() {
        new Thread(new NoOpRunnable()).start();
    }

    public static void testAllLevels() {
        String tag = "Debug";
        printInfo("Debug: print");
        logDebug(tag, "debug");
        logInfo(tag, "info");
        logWarn(tag, "warn");
        logError(tag, "error");
    }

    private void logDefaultInfo(String msg) {
        logInfo(TAG, msg);
    }

    private void logDefaultError(String msg) {
        logError(TAG, msg);
    }

    protected Class<?> getLoggerClass() {
        return Debugger.class;
    }

    public static void printInfo(String msg) {
        Log.i("", msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
        FileLogger.appendInfoLog("[" + tag + "] " + msg);
    }

    /**
     * CardUtils and DataFormatter report their failures through this method, so each such call
     * also opens and appends to the log file.
     */
    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
        FileLogger.appendErrorLog("[" + tag + "] " + msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
        FileLogger.appendWarnLog("[" + tag + "] " + msg);
    }

    public static String getCallerMethodName() {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName();
        return methodName + "() ";
    }
}
