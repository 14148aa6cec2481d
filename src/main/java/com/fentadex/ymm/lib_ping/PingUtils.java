/*
 * The two-argument measure passes a null log file to the three-argument one, and both return null.
 */
package com.fentadex.ymm.lib_ping;

import android.content.Context;

public class PingUtils {

    public static long[] measure(Context context, String url) {
        return measure(context, url, null);
    }

    public static long[] measure(Context context, String url, String logFile) {
        return null;
    }

}
