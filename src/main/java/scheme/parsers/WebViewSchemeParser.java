/*
 * Opens the in-app web page for the url query value, with the optional title.
 */
package scheme.parsers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import com.lorvonix.lib.scheme.SchemeParser;

public class WebViewSchemeParser implements SchemeParser {
    private static final String URL_KEY = "url";
    private static final String TITLE_KEY = "title";
    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        String url = uri.getQueryParameter(URL_KEY);
        Intent intent = null;
        // A missing or empty url returns a null intent; title may be null and is passed through
        // unchanged.
        if (!TextUtils.isEmpty(url)) {
            String title = uri.getQueryParameter(TITLE_KEY);
            intent = WebIntentRouter.createIntent(new WebIntentRouter.WebIntentBuilder(context).withUrl(url).withTitle(title));
        }
        return intent;
    }
}
