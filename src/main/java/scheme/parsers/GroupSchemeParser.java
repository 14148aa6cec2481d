/*
 * Opens the inbox for one group when group_id is a non-negative integer, and otherwise the general
 * inbox.
 */
package scheme.parsers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.fentadex.logistics.intent.PageIntents;
import com.lorvonix.lib.scheme.SchemeParser;

public class GroupSchemeParser implements SchemeParser {
    private static final String GROUP_ID_KEY = "group_id";
    private static final String GROUP_NAME_KEY = "group_name";

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        int groupId = parseIntOrDefault(uri.getQueryParameter(GROUP_ID_KEY), -1);
        String groupName = uri.getQueryParameter(GROUP_NAME_KEY);
        // Any negative id goes to the general inbox, not just the -1 fallback: group_id=-5 or
        // "abc" both land there, while group_id=0 opens group 0. groupName may be null.
        if (groupId < 0) {
            return PageIntents.inbox(context);
        } else {
            return PageIntents.inboxFor(context, groupId, groupName);
        }
    }

    /**
     * Integer.parseInt also throws NumberFormatException for null, so a missing value returns the
     * default too.
     */
    private static int parseIntOrDefault(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
