/*
 * Stores the signed-in user's profile through the content provider at UserProfile.CONTENT_URI and
 * keeps the user id and authentication flag in AppPreferences. One eagerly created instance serves
 * all callers and holds no fields of its own. save writes the user id to preferences before
 * inserting the row. getLatestUpdateTime and updateOwnerId later read that stored id, so the
 * preference is state shared across these methods.
 */
package category.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.UserProfile;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;

public class AccountDao {
    private static final String ID_SELECTION = "_id = ?";
    private static AccountDao instance = new AccountDao();

    private AccountDao() {

    }

    public static AccountDao getInstance() {
        return instance;
    }

    /**
     * Returns the profile whose _id equals userId, built from the first matching row. It returns
     * null when nothing matches, when the cursor is null, or when building the profile throws, and
     * the cursor is closed in each case.
     */
    public UserProfile findById(Context context, long userId) {
        UserProfile profile = null;
        String[] selectionArgs = {String.valueOf(userId)};
        Cursor cursor = context.getContentResolver().query(
                UserProfile.CONTENT_URI, null, ID_SELECTION, selectionArgs, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                profile = new UserProfile(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return profile;
    }

    public boolean save(Context context, UserProfile profile) {
        // The id goes into preferences first, so later lookups keyed on AppPreferences.getUserId
        // point at this profile; the method returns true whatever insert returns.
        AppPreferences.setUserId(profile.getUserId());
        ContentValues values = profile.getContentValues(profile);
        context.getContentResolver().insert(UserProfile.CONTENT_URI,
                values);
        return true;
    }

    public void clearAll(Context context) {
        context.getContentResolver().delete(UserProfile.CONTENT_URI, null, null);
    }


    public void updateOwnerId(int authenticateFlag) {
        // Stores the given flag against the user id currently held in preferences, so it lands on
        // the right user only after save has set that id.
        AppPreferences.setAuthenticateFlag(authenticateFlag, AppPreferences.getUserId());
    }


    public long getLatestUpdateTime(Context context) {
        Cursor cursor = context.getContentResolver().query(UserProfile.CONTENT_URI,
                new String[]{"update_time"},
                "_id=?",
                new String[]{AppPreferences.getUserId() + ""},
                "update_time DESC");
        // Stays 0 when the stored user has no row, and callers receive that in place of a
        // timestamp.
        long time = 0;
        try {
            if (cursor != null && cursor.getCount() > 0
                    && cursor.moveToFirst()) {
                time = cursor.getLong(cursor.getColumnIndex("update_time"));
            }
        } finally {
            CleanUtils.closeCursor(cursor);
        }
        return time;
    }
}
