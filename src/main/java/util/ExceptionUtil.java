/*
 * Logs a caught exception with its stack trace at error level under one tag.
 */
package util;

import android.content.Context;
import android.util.Log;

/** Reports an exception the screen caught and carries on. */
public class ExceptionUtil {
    public static void handle(Context context, Exception e) {
        // String.valueOf gives the context's text, or "null" when none was passed.
        Log.e("ExceptionUtil", String.valueOf(context), e);
    }
}
