/*
 * Opens the order list, optionally on a tab chosen from the numeric status query value.
 */
package scheme.parsers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fentadex.logistics.order.orderlist.MyOrderListActivity;
import com.lorvonix.lib.scheme.SchemeParser;

public class MyOrderListSchemeParser implements SchemeParser {
    private static final String STATUS_KEY = "status";

    private static final int STATUS_CODE_1 = 1;
    private static final int STATUS_CODE_2 = 2;
    private static final int STATUS_CODE_3 = 3;

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        String statusStr = uri.getQueryParameter(STATUS_KEY);
        Intent intent;
        // A null or empty status opens the list through createIntent without choosing a tab.
        if (TextUtils.isEmpty(statusStr)) {
            intent = MyOrderListActivity.createIntent(context);
        } else {
            try {
                int statusCode = Integer.parseInt(statusStr);
                int tabIndex = 0;
                // Statuses 1, 2 and 3 map to tabs 0, 1 and 2. Any other number, e.g. 7, still goes
                // through createIntentForTab with tab 0; a non-numeric value instead falls back to
                // plain createIntent in the catch below.
                switch (statusCode) {
                    case STATUS_CODE_1:
                        tabIndex = 0;
                        break;
                    case STATUS_CODE_2:
                        tabIndex = 1;
                        break;
                    case STATUS_CODE_3:
                        tabIndex = 2;
                        break;
                    default:
                        tabIndex = 0;
                        break;
                }
                intent = MyOrderListActivity.createIntentForTab(context, tabIndex);
            } catch (NumberFormatException e) {
                intent = MyOrderListActivity.createIntent(context);
            }
        }
        return intent;
    }
}
