/*
 * Opens the add-subscription page for a start and an end city code, each -1 when missing or
 * invalid.
 */
package scheme.parsers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fentadex.logistics.intent.PageIntents;
import com.lorvonix.lib.scheme.SchemeParser;

public class RangeSchemeParser implements SchemeParser {
    private static final String START_KEY = "start";
    private static final String END_KEY = "end";

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        int startCityCode = parseIntOrDefault(uri.getQueryParameter(START_KEY), -1);
        int endCityCode = parseIntOrDefault(uri.getQueryParameter(END_KEY), -1);
        // Both codes are passed on even when they are -1, so start=12&end=x gives (12, -1).
        return PageIntents.addSubscribeFor(context, startCityCode, endCityCode);
    }

    private static int parseIntOrDefault(String text, int defaultValue) {
        // The emptiness check skips parsing for null or "", which could only throw; invalid text
        // also leaves the default.
        if (!TextUtils.isEmpty(text)) {
            try {
                defaultValue = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                // invalid number: keep the default
            }
        }
        return defaultValue;
    }
}
