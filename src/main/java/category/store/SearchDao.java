/*
 * Stores FocusLine rows through the provider at FocusLine.CONTENT_URI, identified by _id, and also
 * deletes SubscribeMessage rows. Rows are written one at a time, and rows the provider rejects are
 * skipped. Push-flag updates are limited to the user id stored in AppPreferences. The instance is
 * built on the first getInstance call, and readList turns a cursor the caller owns into FocusLine
 * objects.
 */
package category.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.FocusLine;
import com.fentadex.logistics.model.SubscribeMessage;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.util.ArrayList;

public class SearchDao {
    private static SearchDao instance;

	public static   SearchDao getInstance() {
        // The instance is built on the first call and the same one is returned afterwards.
        if (instance == null) {
            instance = new SearchDao();
        }
		return instance;
	}

    public long getSearchId(Context ctx, String id) {
        // Although named time, this holds the _search_id of the row with the given _id, or 0 if
        // there is no such row or reading fails.
        long time = 0;
        Cursor cursor = ctx.getContentResolver().query(
                FocusLine.CONTENT_URI,
                new String[]{"_search_id"},
                "_id=?",
                new String[]{id},
                null);
        try {
            if (cursor != null && cursor.getCount() > 0
                    && cursor.moveToFirst()) {
                time = cursor.getLong(cursor.getColumnIndex("_search_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CleanUtils.closeCursor(cursor);
        }
        return time;
    }


    /**
     * insert subscribe list
     */
    public void insertAll(Context ctx, ArrayList<FocusLine> list) {
        // Each line is inserted on its own, so a rejected line does not stop the rest.
        for (FocusLine line : list) {
            this.insert(ctx, line);
        }
    }

	private void insert(Context ctx, FocusLine line) {
		// Only IllegalArgumentException is caught here; other exceptions from the provider
		// propagate to the caller of insertAll.
		try {
			ctx.getContentResolver().insert(FocusLine.CONTENT_URI,
			        line.toContentValues());
		} catch (IllegalArgumentException e) {
			// records the provider rejects are skipped
		}
	}

    /**
     * read one record from current position
     */
    private FocusLine readSearch(Cursor cursor) {
        FocusLine record = null;
        // Returns null only for a null or empty cursor; otherwise it builds from the current row.
        if (cursor != null && cursor.getCount() > 0) {
            record = new FocusLine(cursor);
        }
        // cursor 由调用者关闭
        return record;
    }

    /**
     * read subscribe record list
     *
     * @return not null but list size may be zero
     */
    public ArrayList<FocusLine> readList(Cursor cursor) {
        ArrayList<FocusLine> recordList = new ArrayList<>();
        // A null cursor gives an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FocusLine record = readSearch(cursor);
                if (record != null) {
                    recordList.add(record);
                }
            }
        }
        return recordList;
    }

    public long getOwnerId() {
        // Converts the stored id to its string form and parses it back as a long; for example, 42
        // becomes "42" and then 42L.
        return Long.parseLong(String.valueOf(AppPreferences.getUserId()));
    }

    public void updatePushFlag(Context ctx, long searchId, int pushFlag) {
        ContentValues values = new ContentValues();
        values.put("_push_flag", pushFlag);

        // Only the row matching both the search id and the current owner from preferences gets the
        // new flag, so other users' rows with the same search id are untouched.
        ctx.getContentResolver().update(
                FocusLine.CONTENT_URI,
                values,
                "_search_id=? AND _owner_id=?",
                new String[]{searchId + "", AppPreferences.getUserId() + ""});
    }

    public void deleteSubscribe(Context context, String authFlag, int isNearBy) {
        // authFlag is bound to _subscribe_id, and isNearBy is passed as text.
        context.getContentResolver().delete(SubscribeMessage.CONTENT_URI,
                "_subscribe_id=? AND _is_nearby_subscribe=?",
                new String[]{authFlag, isNearBy + ""});
    }

    public void deleteById(Context context, String id) {
        context.getContentResolver().delete(FocusLine.CONTENT_URI,
                "_id=?",
                new String[]{id});
    }

    public void deleteSubscribeDefault(String authFlag, int isNearBy) {
        // Uses the context returned by ContextUtil.get() in place of one passed by the caller.
        deleteSubscribe(ContextUtil.get(), authFlag, isNearBy);
    }
}
