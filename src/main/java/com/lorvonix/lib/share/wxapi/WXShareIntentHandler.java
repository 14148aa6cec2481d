/*
 * The single static entry that the WeChat callback activities call with the Intent they received;
 * all handling happens in the WXHolder singleton.
 */
package com.lorvonix.lib.share.wxapi;

import android.app.Activity;
import android.content.Intent;

/** Entry for the WeChat callback activities: hands the result Intent to {@link WXHolder}. */
public final class WXShareIntentHandler {

    private WXShareIntentHandler() {
    }

    public static void handleIntent(Activity activity, Intent intent) {
        WXHolder.getInstance().handleIntent(activity, intent);
    }
}
