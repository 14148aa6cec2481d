/*
 * Reads Advertisement rows through the provider at Advertisement.CONTENT_URI. It returns either
 * the newest update time across all rows or the dialog-position ads whose time window covers now.
 * The single instance is created eagerly. Queries opened here close their own cursors, and
 * fromCursor leaves closing to its caller.
 */
package category.store;

import android.content.Context;
import android.database.Cursor;

import com.fentadex.logistics.model.Advertisement;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogDao {
    private long updateTime;

    private static DialogDao instance = new DialogDao();

    private DialogDao() {

    }

    public static DialogDao getInstance() {
        return instance;
    }

    public long getLatestUpdateTime(Context ctx) {
        long time = 0;
        // The query has no selection, so the newest _update_time across every advertisement is
        // returned, or 0 when there are none or on error.
        Cursor cursor = ctx.getContentResolver().query(Advertisement.CONTENT_URI, null, null, null,
                "_update_time DESC");
        try {
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    time = cursor.getLong(cursor.getColumnIndex("_update_time"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            time = 0;
        } finally {
            CleanUtils.closeCursor(cursor);
        }
        return time;
    }

    /**
     * 获取当前生效的弹框
     */
    public List<Advertisement> getActiveDialogs(Context context) {
        long time = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            // Both bounds are strict, so an ad whose start or end equals the current millisecond
            // is excluded. Times are bound as strings; for example, 5000 becomes "5000".
            cursor = context.getContentResolver().query(Advertisement.CONTENT_URI, null,
                    "_position_code = ? AND _start_time< ? AND _end_time > ?",
                    new String[]{Advertisement.AdPosition.DIALOG.getCode() + "", time + "", time + ""}, null);
            return fromCursor(cursor);
        } finally {
            // The cursor is closed only after fromCursor has copied its rows into objects, so the
            // returned list stays usable.
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    public List<Advertisement> fromCursor(Cursor cursor) {
        List<Advertisement> list = new ArrayList<>();
        // A null or empty cursor gives an empty list, never null.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(new Advertisement(cursor));
            }
        }

        return list;
    }
}
