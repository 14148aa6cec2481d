/*
 * Opens the order detail page for the id query value.
 */
package scheme.parsers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.fentadex.logistics.order.OrderDetailActivity;
import com.lorvonix.lib.scheme.SchemeParser;

public class OrderDetailSchemeParser implements SchemeParser {
    private static final String ID_KEY = "id";

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        String orderId = uri.getQueryParameter(ID_KEY);
        try {
            // Long.valueOf throws NumberFormatException for a missing id as well as for bad text;
            // both return a null intent.
            return OrderDetailActivity.createIntent(context, Long.valueOf(orderId));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
