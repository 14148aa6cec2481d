/*
 * Opens the cargo info page for the numeric id query value, tagging the source as "scheme".
 */
package scheme.parsers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.fentadex.logistics.cargo.CargoInfoActivity;
import com.lorvonix.lib.scheme.SchemeParser;

public class CargoInfoSchemeParser implements SchemeParser {
    private static final String ID_KEY = "id";

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        try {
            // A missing id makes parseLong throw NumberFormatException, just like non-numeric
            // text, so both cases return a null intent.
            long cargoId = Long.parseLong(uri.getQueryParameter(ID_KEY));
            return CargoInfoActivity.createIntent(context, cargoId, "scheme");
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
