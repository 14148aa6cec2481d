package contact;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the contact links of web pages (text message and mail links) in the matching app.
 * Phone ("tel:") links are left to the web clients.
 */
public class ContactClickListener {

    private static final String[] SCHEMES = {"sms:", "smsto:", "mailto:"};

    /**
     * True when url is a contact link; it is then opened (or dropped when no app takes it).
     */
    public static boolean handle(Activity activity, String url) {
        if (url == null) {
            return false;
        }
        for (String scheme : SCHEMES) {
            if (url.startsWith(scheme)) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                }
                return true;
            }
        }
        return false;
    }

    public static boolean handleUrl(Activity activity, String url) {
        return handle(activity, url);
    }
}
