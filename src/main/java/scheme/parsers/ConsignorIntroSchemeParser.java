/*
 * Opens the consignor intro page for the numeric id query value.
 */
package scheme.parsers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.fentadex.logistics.cargo.consignor.ConsignorIntroActivity;
import com.lorvonix.lib.scheme.SchemeParser;

public class ConsignorIntroSchemeParser implements SchemeParser {
    private static final String ID_KEY = "id";

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        try {
            // A missing or non-numeric id makes parseLong throw NumberFormatException, so the
            // parser returns a null intent instead of opening a page.
            long consignorId = Long.parseLong(uri.getQueryParameter(ID_KEY));
            return ConsignorIntroActivity.createIntent(context, consignorId);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
