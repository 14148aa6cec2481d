/*
 * Shares by opening the messaging app with a prefilled body. The app sends no result back, so the
 * callback hears "finished" as soon as the activity starts.
 */
package com.lorvonix.lib.share.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvonix.lib.share.ShareCallback;
import com.lorvonix.lib.share.ShareInfo;
import com.lorvonix.lib.share.ShareManager;
import com.lorvonix.lib.share.util.CallbackUtil;

/** Text message (code 3): opens the SMS app with the text and link; finished once it opened. */
public class Channel_SMS extends Channel {

    public static final Channel_SMS INSTANCE = new Channel_SMS();

    private Channel_SMS() {
        super(3, "短信");
    }

    private static Intent intent(ShareInfo info) {
        // The body is the content, then a space and the link, each part dropped when missing. For
        // example, content "Hi" with link "u" gives "Hi u", and null content with link "u" gives "
        // u".
        String body = (info.getContent() == null ? "" : info.getContent())
                + (TextUtils.isEmpty(info.getLink()) ? "" : " " + info.getLink());
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", body);
    }

    @Override
    public boolean isCapable(Context context) {
        // A blank info is enough, since the check only asks whether some activity handles smsto.
        return intent(new ShareInfo("", "", null, null)).resolveActivity(context.getPackageManager()) != null;
    }

    @Override
    public void share(Context context, ShareInfo info, ShareCallback callback) {
        Intent intent = intent(info);
        if (!(context instanceof android.app.Activity)) {
            // A non-activity context needs a new task to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        CallbackUtil.callbackShareFinish(ShareManager.getInstance().getHandler(), callback, info, getCode());
    }
}
