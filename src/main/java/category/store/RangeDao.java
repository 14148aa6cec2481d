/*
 * Saves and loads VersionRecord rows through the provider at VersionRecord.CONTENT_URI, keyed by a
 * string _id. save simply forwards to insert. findById maps a row's columns back onto a new
 * VersionRecord. The single instance is created eagerly and holds no state.
 */
package category.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fentadex.logistics.model.VersionRecord;

public class RangeDao {
    private static final String ID_IN_SELECTION = "_id in ('?', '?', '?')";
    private static final String ID_SELECTION = "_id = ?";
    private static RangeDao instance = new RangeDao();

    private RangeDao() {

    }

    public static RangeDao getInstance() {
        return instance;
    }

    public boolean save(Context ctx, VersionRecord record) {
        return insert(ctx, record);
    }

    public boolean insert(Context ctx, VersionRecord record) {
        ContentValues values = VersionRecord.toContentValues(record);
        ctx.getContentResolver().insert(VersionRecord.CONTENT_URI, values);
        // Returns true whatever the insert result is.
        return true;
    }

    public VersionRecord findById(Context context, String id) {
        VersionRecord record = null;

        String[] selectionArgs = {id};
        Cursor cursor = context.getContentResolver().query(
                VersionRecord.CONTENT_URI, null, ID_SELECTION, selectionArgs, null);
        try {
            // Only the first row for the id is mapped; record stays null if there is no row or if
            // mapping throws.
            if (cursor != null && cursor.moveToFirst()) {
                record = new VersionRecord();
                record.setId(cursor.getString(cursor
                        .getColumnIndex("_id")));
                record.setAfter(cursor.getLong(cursor
                        .getColumnIndex("after")));
                record.setBefore(cursor.getLong(cursor
                        .getColumnIndex("before")));
                // full is read as an int and narrowed to a byte, which keeps only the low 8 bits;
                // for example, 257 becomes 1.
                record.setFull((byte) cursor.getInt(cursor
                        .getColumnIndex("full")));
                record.setData1(cursor.getString(cursor.getColumnIndex("data1")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }

}
