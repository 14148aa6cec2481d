package com.fentadex.logistics;

import android.text.TextUtils;

import com.fentadex.logistics.push.PushSwitcher;
import com.lorvonix.lib.commonbusiness.ymmbase.network.HeaderAction;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import network.Response2;

class PushChannelHeaderAction implements HeaderAction {
    final LogisticsApplication application;

    PushChannelHeaderAction(LogisticsApplication application) {
        this.application = application;
    }

    /**
     * o must be a Response2. Any other type throws ClassCastException.
     */
    @Override
    public void act(Object o) {
        handlePushHeader((Response2) o);
    }

    public void handlePushHeader(Response2 response) {
        String pushChannel = response.header("pushChannel");
        LogUtil.d("Push.Header", "pushChannel: " + pushChannel);
        // A missing, empty or "1" value leaves push as it is. Any other value is passed to
        // switchPush.
        if (!TextUtils.isEmpty(pushChannel) && !pushChannel.equals("1")) {
            PushSwitcher.INSTANCE.switchPush(application, pushChannel, 1);
        }
    }
}
