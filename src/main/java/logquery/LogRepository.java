/*
 * Gives static access to logs through the content provider URI that LogProvider returns for
 * LogItem. Queries return unsent rows (send flag 0) at or above a priority, oldest first, one page
 * at a time, while insert and delete act on a single row. Each method does nothing, or returns an
 * empty list, when no content URI is found.
 */
package logquery;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lib.fentadex.common.statistics.data.LogProvider;

import logentry.LogItem;

import java.util.ArrayList;
import java.util.List;

public class LogRepository {

    @Deprecated
    public static List<LogItem> queryLogs(Context context, int offset, int count) {
        // Priority 0 matches every row whose priority is not negative.
        return queryLogsInternal(context, 0, offset, count, 0);
    }

    public static List<LogItem> queryLogs(Context context, int offset, int count, int priority) {
        return queryLogsInternal(context, 0, offset, count, priority);
    }

    private static List<LogItem> queryLogsInternal(Context context, int sendFlag, int offset,
                                                   int count, int priority) {
        List<LogItem> logItems = new ArrayList<>();
        Uri uri = LogProvider.getContentUri(LogItem.class);
        if (uri != null) {
            // The sort argument also carries SQLite's LIMIT offset,count; for example offset 20
            // and count 10 give the 21st to 30th oldest matching rows.
            Cursor cursor = context.getContentResolver().query(uri, null,
                    LogItem.COLUMN_SEND_FLAG + " = ? AND " + LogItem.COLUMN_PRIORITY + " >= ? ",
                    new String[]{String.valueOf(sendFlag), String.valueOf(priority)},
                    LogItem.COLUMN_TIME + " ASC limit " + offset + "," + count);
            try {
                if (cursor != null) {
                    // An empty cursor adds nothing and yields an empty list.
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            LogItem item = new LogItem(cursor);
                            logItems.add(item);
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                // A read error is printed and the rows read so far are still returned.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    // The cursor is closed on every path, including after an error.
                    cursor.close();
                }
            }
        }

        return logItems;
    }

    public static void insertLog(Context context, LogItem item) {
        Uri uri = LogProvider.getContentUri(LogItem.class);
        if (uri != null) {
            ContentValues contentValues = item.toContentValues();
            // The client is acquired only to check that a provider answers for the URI and is
            // released right after; the insert itself goes through the resolver. With no provider,
            // the item is dropped without notice.
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
            if (client != null) {
                try {
                    context.getContentResolver().insert(uri, contentValues);
                } finally {
                    client.release();
                }
            }
        }
    }

    public static void deleteLog(Context context, String logId) {
        Uri uri = LogProvider.getContentUri(LogItem.class);
        if (uri != null) {
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
            if (client != null) {
                try {
                    // Deletes by primary key, so at most one row is removed.
                    context.getContentResolver().delete(uri, LogItem.COLUMN_ID + " = ?", new String[]{logId});
                } finally {
                    client.release();
                }
            }
        }
    }
}
