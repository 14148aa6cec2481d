/*
 * Logs through android.util.Log under the class's simple name: each level method formats its
 * message, then calls the matching Log method. debug and d do the same thing, and getLogger and
 * forClass both return a new logger.
 */
package com.soldavan.cardsdk;

import android.util.Log;

/**
 * Small tagged logger of the card SDK: messages are String.format patterns when arguments are given.
 */
public class CardSdkLogger {
    private final String tag;

    private CardSdkLogger(String tag) {
        this.tag = tag;
    }

    public static CardSdkLogger getLogger(Class<?> cls) {
        return new CardSdkLogger(cls.getSimpleName());
    }

    public static CardSdkLogger forClass(Class<?> cls) {
        return getLogger(cls);
    }

    private static String format(String fmt, Object... args) {
        if (fmt == null) return "null";
        // Without arguments the text is logged as is, so a message like 100% needs no escaping.
        if (args == null || args.length == 0) return fmt;
        try {
            return String.format(fmt, args);
        } catch (RuntimeException e) {
            // A pattern that does not match its arguments is logged unformatted instead of
            // throwing.
            return fmt;
        }
    }

    public void info(String fmt, Object... args) { Log.i(tag, format(fmt, args)); }

    public void warn(String fmt, Object... args) { Log.w(tag, format(fmt, args)); }

    public void error(String fmt, Object... args) { Log.e(tag, format(fmt, args)); }

    public void debug(String fmt, Object... args) { Log.d(tag, format(fmt, args)); }

    public void d(String fmt, Object... args) { Log.d(tag, format(fmt, args)); }
}
