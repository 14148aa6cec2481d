/*
 * Reads and writes InnerAppRecord rows through the provider at InnerAppRecord.CONTENT_URI, grouped
 * by the _app_category_type column. Queries and deletes filter on that column with a bound
 * argument. Every method that takes a Context does nothing, or returns 0 or null, when that
 * Context is null. Cursors opened here are closed here, while readList leaves its cursor to the
 * caller.
 */
package category.store;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;

import java.util.ArrayList;
import java.util.List;

public class AppCategoryDao {
    private static AppCategoryDao instance = new AppCategoryDao();

    public static AppCategoryDao getInstance() {
        return instance;
    }

    /**
     * Walks from the cursor's current position to its end, adding one record per row, so a cursor
     * that has not been moved yields every row; the caller keeps ownership of the cursor.
     */
    public List<InnerAppRecord> readList(Cursor cursor) {
        ArrayList<InnerAppRecord> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(new InnerAppRecord(cursor));
        }
        return list;
    }

    /**
     * 逐条增加新纪录
     *
     * @param list 新纪录
     */
    public void insertAll(Context ctx, List<InnerAppRecord> list) {
        // Issues one insert per record and sends no change notification, unlike insert. The null
        // check sits inside the loop, so a null context skips every record and an empty list does
        // nothing.
        for (InnerAppRecord record : list) {
            if (ctx != null) {
                ctx.getContentResolver().insert(
                        InnerAppRecord.CONTENT_URI, record.getContentValues());
            }
        }
    }

    /**
     * 增加一条新纪录，并通知数据变化
     *
     * @param record 新纪录
     */
    public void insert(Context ctx, InnerAppRecord record) {
        if (ctx != null) {
            ctx.getContentResolver().insert(InnerAppRecord.CONTENT_URI,
                    record.getContentValues());
            // Observers of the URI are notified after the row is written, so a reload triggered by
            // the notification sees it.
            ctx.getContentResolver()
                    .notifyChange(InnerAppRecord.CONTENT_URI, null);
        }
    }

    /**
     * 获取最新更新时间
     */
    public long getLatestUpdateTime(Context ctx, String category) {
        // 0 is returned when there is no context, no matching row, or any exception while reading.
        long time = 0;
        if (ctx != null) {
            Cursor cursor = ctx.getContentResolver().query(
                    InnerAppRecord.CONTENT_URI, null, "_app_category_type=?", new String[]{category}, "_update_time DESC");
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
        }
        return time;
    }


    /**
     * delete the records of the given category, or all records if the category is empty
     */
    public void deleteByCategory(Context ctx, String category) {
        if (ctx != null) {
            // TextUtils.isEmpty treats both null and "" as empty, so either value removes every
            // row of every category.
            if (TextUtils.isEmpty(category)) {
                ctx.getContentResolver()
                        .delete(InnerAppRecord.CONTENT_URI, null, null);
            } else {
                ctx.getContentResolver().delete(
                        InnerAppRecord.CONTENT_URI,
                        "_app_category_type=?",
                        new String[]{category});
            }
        }
    }

    public InnerAppRecord findByCategory(Context ctx, String category) {
        InnerAppRecord recrod = null;
        if (ctx != null) {
            Cursor cursor = ctx.getContentResolver()
                    .query(InnerAppRecord.CONTENT_URI, null,
                            "_app_category_type=?",
                            new String[]{category + ""}, null);
            try {
                // Only the first matching row is read and any further rows for the same category
                // are ignored; null comes back when nothing matches or on error.
                if (cursor != null && cursor.getCount() > 0
                        && cursor.moveToNext()) {
                    recrod = new InnerAppRecord(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                recrod = null;
            } finally {
                CleanUtils.closeCursor(cursor);
            }
        }
        return recrod;
    }
}
