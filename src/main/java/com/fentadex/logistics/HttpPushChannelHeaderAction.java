/*
 * Reads the pushChannel header from an Apache HttpResponse and, when it names a channel, asks
 * PushSwitcher to switch the app's push channel. It is the Apache-client counterpart of
 * PushChannelHeaderAction and passes the same arguments: the application, the header value and 1.
 */
package com.fentadex.logistics;

import android.text.TextUtils;

import com.fentadex.logistics.push.PushSwitcher;
import com.lorvonix.lib.commonbusiness.ymmbase.network.HeaderAction;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

class HttpPushChannelHeaderAction implements HeaderAction {
    final LogisticsApplication application;

    HttpPushChannelHeaderAction(LogisticsApplication application) {
        this.application = application;
    }

    @Override
    public void act(Object o) {
        // The cast requires an org.apache.http HttpResponse; any other object throws
        // ClassCastException before a header is read.
        handleHttpPushHeader((HttpResponse) o);
    }

    public void handleHttpPushHeader(HttpResponse response) {
        Header pushChannel = response.getFirstHeader("pushChannel");
        // A missing header leaves push settings untouched, and only the first pushChannel header
        // is looked at if several are present.
        if (pushChannel != null) {
            String pushChannelValue = pushChannel.getValue();
            LogUtil.d("Push.Header", "pushChannel: " + pushChannelValue);
            // Same rule as the okhttp Response path: an empty value or "1" means no switch.
            if (!TextUtils.isEmpty(pushChannelValue) && !pushChannelValue.equals("1")) {
                PushSwitcher.INSTANCE.switchPush(application, pushChannelValue, 1);
            }
        }
    }
}
