/*
 * Manages the WeChat pay API as a singleton. init creates and registers the API with
 * AppConfig.appId and listens for the WeChat refresh broadcast; pay builds a PayReq from a
 * PayOrder and sends it; unregister undoes init. The state field guards these steps: a repeated
 * init or unregister returns early, and pay does nothing unless init ran more recently than
 * unregister. pay hands its callback to WXBridge, and handleIntent passes incoming intents to the
 * API so that responses reach the event handler.
 */
package com.fentadex.logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayManager {
    private static volatile WXPayManager instance;

    private static final int STATE_UNREGISTERED = 2;
    private static final int STATE_REGISTERED = 1;
    /**
     * Starts at -1, which matches neither constant, so pay is ignored and the first call to init
     * or unregister goes ahead.
     */
    private int state = -1;

    private Context context;
    IWXAPI api;
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    public static WXPayManager getInstance() {
        if (instance == null) {
            synchronized (WXPayManager.class) {
                if (instance == null) {
                    instance = new WXPayManager();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        // The state changes under the lock, so two concurrent init calls cannot both register; the
        // rest of the setup runs outside the lock.
        synchronized (this) {
            if (state == STATE_REGISTERED) {
                return;
            }
            state = STATE_REGISTERED;
        }

        // Keeps the application context so the receiver and the API outlive any activity passed
        // in.
        this.context = context.getApplicationContext();
        if (this.context != null) {
            api = WXAPIFactory.createWXAPI(this.context, AppConfig.appId, false);
            // 将该app注册到微信
            api.registerApp(AppConfig.appId);

            IntentFilter intent = new IntentFilter();
            intent.addAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
            this.context.registerReceiver(refreshReceiver, intent);
        }
    }

    public void pay(PayOrder payOrder, final ResultCallback callback) {
        // Without a prior init the request is dropped and the callback is never called.
        if (state == STATE_REGISTERED) {
            WXBridge.setCallback(callback);
            PayReq req = new PayReq();
            req.appId = AppConfig.appId;
            req.partnerId = payOrder.getPartnerId();
            req.prepayId = payOrder.getPrepayId();
            req.nonceStr = payOrder.getNonceStr();
            req.timeStamp = payOrder.getTimeStamp()+"";
            req.packageValue = payOrder.getPackageValue();
            req.sign = payOrder.getSign();
            req.extData = payOrder.getExtData(); // 额外数据
            api.sendReq(req);
        }
    }

    public void unregister() {
        synchronized (this) {
            if (state == STATE_UNREGISTERED) {
                return;
            }

            state = STATE_UNREGISTERED;
        }

        if (context != null) {
            context.unregisterReceiver(refreshReceiver);
        }

        if (api != null) {
            api.unregisterApp();
        }

        WXBridge.setCallback((ResultCallback)null);
    }

    public void handleIntent(Intent data, IWXAPIEventHandler eventHandler) {
        if (api != null) {
            api.handleIntent(data, eventHandler);
        }

    }

    public synchronized boolean isWxAppAvailable() {
        // 两项检查都会执行
        return this.api != null && (this.api.isWXAppInstalled() & this.api.isWXAppSupportAPI());
    }
}
