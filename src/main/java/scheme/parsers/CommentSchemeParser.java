/*
 * Opens the comment page for the order given by the order_id query value.
 */
package scheme.parsers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.fentadex.logistics.comment.CommentActivity;
import com.lorvonix.lib.scheme.SchemeParser;

public class CommentSchemeParser implements SchemeParser {
    private static final String ORDER_ID_KEY = "order_id";

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        try {
            // Long.valueOf on a missing value throws NumberFormatException just as bad text does,
            // so either case yields a null intent; the result is unboxed to long.
            long orderId = Long.valueOf(uri.getQueryParameter(ORDER_ID_KEY));
            return CommentActivity.createIntent(context, orderId);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
