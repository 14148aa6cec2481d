/*
 * Formats the current time with a given pattern, falling back to a millisecond log format when the
 * pattern is null or empty.
 */
package app.card;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current time as text, for log lines and card dates.
 */
public class TimeStamps {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * An empty pattern gives the log line format, e.g. "2016-07-31 12:00:00.000".
     */
    public static String getTimeStamps(String pattern) {
        return formatNow(TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern);
    }

    public static String formatNow(String pattern) {
        // A new formatter per call, so no SimpleDateFormat is shared between threads; Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
