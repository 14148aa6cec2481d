/*
 * A single shared handler between this library and the WeChat SDK. init creates and registers the
 * API once. sendReq tags each request with a timestamp transaction and, when a callback exists,
 * stores a WXShareReq under that key. handleIntent passes WeChat's result intent to the SDK, and
 * onResp takes the matching entry out, reports the error code and finishes the activity that
 * delivered the intent. handleIntent and sendReq use api without checking it, so init must run
 * first.
 */
package com.lorvonix.lib.share.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorvonix.lib.share.ShareCallback;
import com.lorvonix.lib.share.ShareInfo;
import com.lorvonix.lib.share.channel.Channel_WeChat;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WXHolder implements IWXAPIEventHandler {

    private static final WXHolder INSTANCE = new WXHolder();
    private IWXAPI api;
    private Map<String, WXShareReq> reqMap = new HashMap<String, WXShareReq>();
    /**
     * A weak reference, so holding the result activity here does not keep it alive after it is
     * destroyed.
     */
    private WeakReference<Activity> refActivity;

    public static WXHolder getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isInited() {
        return api != null;
    }

    public synchronized void init(Context context, String appId) {
        // Later calls, even with another appId, keep the first API.
        if (!isInited()) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
            api.registerApp(appId);
        }
    }

    public void handleIntent(Activity activity, Intent intent) {
        // Stored before the intent reaches the SDK, so onResp can finish this activity.
        refActivity = new WeakReference<Activity>(activity);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // 不处理
    }

    @Override
    public void onResp(BaseResp resp) {
        // 发送消息到微信的响应
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // Removing the entry completes each transaction only once. Responses with unknown
            // transactions, or from sends without a callback, leave the activity open.
            WXShareReq req = reqMap.remove(resp.transaction);
            if (req != null) {
                req.dealErrCode(resp.errCode);
                Activity activity = refActivity == null ? null : refActivity.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    public void sendReq(Channel_WeChat channel, ShareCallback callback, ShareInfo info, SendMessageToWX.Req req) {
        if (callback != null) {
            // The transaction is set only when a callback is tracked. Otherwise the caller's value
            // is left on the request.
            req.transaction = buildTransaction("");
            WXShareReq shareReq = new WXShareReq(channel, callback, info, req.message);
            reqMap.put(req.transaction, shareReq);
        }
        // WeChat never answers a send it refuses, so that entry is dropped at once.
        if (!api.sendReq(req) && callback != null) {
            reqMap.remove(req.transaction);
        }
    }

    private String buildTransaction(final String type) {
        // For "" or null the result is just the millisecond count, for example "1712345678901".
        // Any other type is used as a prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public boolean isCapable() {
        // When init has not run, this short-circuits to false before api is touched.
        return isInited() && api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }
}
