/*
 * Stores the context and app ID passed to init in static fields; both stay null until init runs.
 */
package com.fentadex.logistics;

import android.content.Context;

public class AppConfig {
    public static Context appContext;
    public static String appId;

    public static void init(Context context, String wechatAppId) {
        appContext = context;
        appId = wechatAppId;
    }
}
