/*
 * Static wrappers that hand text to the system clipboard or fire ACTION_VIEW and ACTION_DIAL
 * intents, using whatever Context the caller has.
 */
package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Device actions the H5 bridge asks for: copy text, open a link in the browser, open the dialer.
 */
public class DeviceActions {

    public static void copyToClipboard(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, and each copy replaces what the clipboard held.
        cm.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets an application or service context start the activity, which Android
        // refuses without it outside an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // ACTION_DIAL only fills in the number; the user still has to press call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
