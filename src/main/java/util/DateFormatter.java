/*
 * Formats millisecond timestamps in one of two ways: in the device's own short date and time
 * formats, which need the held Context, or with a fixed pattern, which needs none.
 */
package util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting of the older screens.
 */
public class DateFormatter {
    private final Context context;

    private DateFormatter(Context context) {
        this.context = context;
    }

    /** A formatter in the device's date and time format (12/24 hours as set). */
    public static DateFormatter getInstance(Context context) {
        return new DateFormatter(context);
    }

    /** Date and time of a time in milliseconds, as the device shows them. */
    public String format(long timeMillis) {
        Date date = new Date(timeMillis);
        // The formats are looked up on every call, so a change to the device's 12/24-hour setting
        // shows on the next call; date and time are joined by one space.
        return android.text.format.DateFormat.getDateFormat(context).format(date) + " "
                + android.text.format.DateFormat.getTimeFormat(context).format(date);
    }

    /** Formats a time in milliseconds with the given SimpleDateFormat pattern. */
    public static String format(long timeMillis, String pattern) {
        // Locale.CHINA fixes month and weekday names to Chinese whatever the device language; a
        // new SimpleDateFormat per call avoids sharing one across threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }
}
