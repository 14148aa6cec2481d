/*
 * Queries the ContentResolver for the UserProfile row whose user-id column matches, then wraps the
 * cursor's first row in a UserInfo. The shared instance keeps no state.
 */
package provider;

import android.content.Context;
import android.database.Cursor;

import com.fentadex.logistics.model.UserProfile;

import data.UserInfo;

/** Reads a user's stored profile (the UserProfile row kept by the profile updates). */
public class UserInfoProvider {
    private static final UserInfoProvider INSTANCE = new UserInfoProvider();

    public static UserInfoProvider getInstance() {
        return INSTANCE;
    }

    /** The stored profile of userId, or null when none is stored. */
    public UserInfo getUserInfo(Context context, long userId) {
        // The id goes in as a selection argument rather than being joined into the selection text,
        // and the null projection requests all columns.
        Cursor c = context.getContentResolver().query(UserProfile.CONTENT_URI, null,
                UserProfile.COLUMN_NAME_USER_ID + "=?", new String[]{String.valueOf(userId)}, null);
        if (c == null) {
            return null;
        }
        try {
            // Only the first matching row is used. The cursor is closed in finally, after UserInfo
            // has read from it.
            return c.moveToFirst() ? new UserInfo(c) : null;
        } finally {
            c.close();
        }
    }
}
