/*
 * Both static fields start from AppConfig.appId. register replaces the id in both places, but only
 * for a non-empty value.
 */
package com.fentadex.logistics;

import android.content.Context;

/**
 * Older name for registering the WeChat app id: the id is kept in {@link AppConfig}, which
 * WXPayManager and AppRegister read.
 */
public class WeChatRegistrar {
    /**
     * Copied once when the class loads. Later changes to AppConfig.appId show up here only when
     * made through register.
     */
    public static String APP_ID = AppConfig.appId;

    public static void register(Context context, String appId) {
        // A null or empty id leaves both APP_ID and AppConfig unchanged.
        if (appId != null && appId.length() > 0) {
            APP_ID = appId;
            AppConfig.init(context.getApplicationContext(), appId);
        }
    }
}
