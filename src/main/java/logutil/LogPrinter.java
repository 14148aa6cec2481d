/*
 * Writes a message to the Android info log only while the statistics manager reports debug
 * enabled.
 */
package logutil;

import android.util.Log;

import com.lib.fentadex.common.statistics.StatisticsManager;

public class LogPrinter {

    public static void log(String tag, String msg) {
        if (StatisticsManager.getInstance().isDebugEnabled()) {
            Log.i(tag, msg);
        }
    }
}
