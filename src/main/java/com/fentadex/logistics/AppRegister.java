/*
 * Broadcast receiver that, on each broadcast it gets, creates a WeChat API instance with no app ID
 * and then registers the ID held in AppConfig.appId.
 */
package com.fentadex.logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * register the app id to the wechat server
 */
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(AppConfig.appId);
    }
}
