/*
 * Inspects the pushChannel header of an okhttp Response and, for any value that is neither empty
 * nor "1", switches push through PushSwitcher, passing the application, the header value and 1.
 */
package com.fentadex.logistics;

import android.text.TextUtils;

import com.fentadex.logistics.push.PushSwitcher;
import com.lorvonix.lib.commonbusiness.ymmbase.network.HeaderAction;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import okhttp3.Response;

class PushChannelHeaderAction implements HeaderAction {
    final LogisticsApplication application;

    PushChannelHeaderAction(LogisticsApplication application) {
        this.application = application;
    }

    /**
     * o must be an okhttp3 Response. Any other type throws ClassCastException.
     */
    @Override
    public void act(Object o) {
        handlePushHeader((Response) o);
    }

    public void handlePushHeader(Response response) {
        String pushChannel = response.header("pushChannel");
        LogUtil.d("Push.Header", "pushChannel: " + pushChannel);
        // A missing header gives null, which TextUtils.isEmpty treats as empty, so no switch
        // happens; the value "1" is skipped the same way.
        if (!TextUtils.isEmpty(pushChannel) && !pushChannel.equals("1")) {
            PushSwitcher.INSTANCE.switchPush(application, pushChannel, 1);
        }
    }
}
