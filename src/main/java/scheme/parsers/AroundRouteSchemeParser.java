/*
 * Turns a route deep link into the goods page intent. The start and end query values are city
 * codes, and the low bit of the optional around value selects the around view.
 */
package scheme.parsers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.fentadex.logistics.intent.PageIntents;
import com.lorvonix.lib.scheme.SchemeParser;

public class AroundRouteSchemeParser implements SchemeParser {
    private static final String START_KEY = "start";
    private static final String END_KEY = "end";
    private static final String AROUND_KEY = "around";

    private static final byte AROUND_FLAG = 1;
    private static final byte SECOND_FLAG = 1 << 1;

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        // Both codes are required: Integer.parseInt throws NumberFormatException on a missing or
        // non-numeric value, and that exception is not caught here.
        int startCityCode = Integer.parseInt(uri.getQueryParameter(START_KEY));
        int endCityCode = Integer.parseInt(uri.getQueryParameter(END_KEY));
        boolean isAround = false;
        try {
            byte around = Byte.parseByte(uri.getQueryParameter(AROUND_KEY));
            // Only bit 0 is tested: around=3 gives 3 & 1 = 1, so true; around=2 gives 0, so false.
            // A value outside the byte range, such as 200, fails to parse and leaves it false.
            isAround = (around & AROUND_FLAG) > 0;
        } catch (NumberFormatException e) {
            // missing or invalid flag: not around
        }
        return PageIntents.viewGoods(context, startCityCode, endCityCode, isAround);
    }
}
