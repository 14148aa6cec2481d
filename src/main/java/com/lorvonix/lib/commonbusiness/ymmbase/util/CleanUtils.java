/*
 * Null-tolerant helpers that close streams and cursors without letting a failure escape.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.database.Cursor;

import java.io.Closeable;

public final class CleanUtils {

    private CleanUtils() {
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                // Any exception from close() is swallowed, so callers can use this in finally
                // blocks without masking an earlier result.
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        // The isClosed() check means a cursor that is already closed is left alone.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
