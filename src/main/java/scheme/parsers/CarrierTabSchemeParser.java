/*
 * Maps the tab query value to a tab index on the carrier main page.
 */
package scheme.parsers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.fentadex.logistics.carrier.ui.CarrierMainActivity;
import com.lorvonix.lib.scheme.SchemeParser;

public class CarrierTabSchemeParser implements SchemeParser{

    private static final String TAB_KEY = "tab";
    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        String tabCode = uri.getQueryParameter(TAB_KEY);
        int tabIndex;
        // Null is replaced by an empty string because switching on a null String throws. Only "0"
        // to "3" are matched; anything else, e.g. "4" or " 1", opens tab 0.
        switch (tabCode == null ? "": tabCode) {
            case "0":
                tabIndex = 0;
                break;
            case "1":
                tabIndex = 1;
                break;
            case "2":
                tabIndex = 2;
                break;
            case "3":
                tabIndex = 3;
                break;
            default:
                tabIndex = 0;
                break;
        }
        return CarrierMainActivity.createIntent(context, tabIndex);
    }
}
