/*
 * Chooses between the user complaint page and the trade complaint page based on the about query
 * value.
 */
package scheme.parsers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.fentadex.commonbusiness.complain.ComplainTradeActivity;
import com.fentadex.commonbusiness.complain.ComplainUserActivity;
import com.lorvonix.lib.scheme.SchemeParser;

public class ComplainSchemeParser implements SchemeParser {
    private static final String ABOUT_KEY = "about";

    private static final String USER_VALUE = "user";
    private static final String TRADE_VALUE = "trade";

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        String about = uri.getQueryParameter(ABOUT_KEY);
        Intent intent = null;
        // A missing about is treated as user. Case label order does not affect matching, so
        // "trade" still reaches its own case even though default is listed first. Any other value,
        // e.g. "order", opens the user page, so the result is never null.
        switch (about == null ? USER_VALUE : about) {
            case USER_VALUE:
            default:
                intent = new Intent(context, ComplainUserActivity.class);
                break;
            case TRADE_VALUE:
                intent = new Intent(context, ComplainTradeActivity.class);
                break;
        }
        return intent;
    }
}
