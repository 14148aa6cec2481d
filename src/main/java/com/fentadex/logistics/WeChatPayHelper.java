/*
 * Maps the older helper methods onto the WXPayManager singleton and one WXBridge. Several names
 * are aliases: register is init, release is unregister, and isPaySupported is isWeChatSupported.
 * Because the manager is shared, init and unregister from one helper affect every helper. Results
 * from WeChat reach the bridge through handleIntent and the response handler.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The older pay screens' WeChat pay API, kept as a thin layer over {@link WXPayManager} and
 * {@link WXBridge}.
 */
public class WeChatPayHelper {

    public interface WeChatPayListener {
        void onPaySuccess();

        void onPayFail(String errMsg);
    }

    private final Context context;
    private final WXBridge bridge;
    private final WXPayResponseHandler responseHandler;

    public WeChatPayHelper(Context context) {
        this.context = context;
        // A non-Activity context gives the bridge a null Activity.
        this.bridge = new WXBridge(context instanceof Activity ? (Activity) context : null);
        // The handler shares this bridge, so responses and intents go through the same object.
        this.responseHandler = new WXPayResponseHandler(bridge);
    }

    public void init() {
        WXPayManager.getInstance().init(context);
    }

    public void register() {
        init();
    }

    public void unregister() {
        WXPayManager.getInstance().unregister();
    }

    public void release() {
        unregister();
    }

    public boolean isWeChatSupported() {
        return WXPayManager.getInstance().isWxAppAvailable();
    }

    public boolean isPaySupported() {
        return isWeChatSupported();
    }

    public void pay(PayParams params, final WeChatPayListener listener) {
        // Adapts ResultCallback to the listener. A null listener throws only when the result
        // arrives, not here.
        WXPayManager.getInstance().pay(params, new ResultCallback() {
            @Override
            public void onSuccess() {
                listener.onPaySuccess();
            }

            @Override
            public void onError(String error) {
                listener.onPayFail(error);
            }
        });
    }

    public void handleIntent(Intent intent) {
        bridge.handleIntent(intent);
    }

    public void handleNewIntent(Intent intent) {
        // Same as handleIntent: new intents need no separate handling.
        bridge.handleIntent(intent);
    }

    public void onReq(BaseReq req) {
        responseHandler.onReq(req);
    }

    public void onResp(BaseResp resp) {
        responseHandler.onResp(resp);
    }
}
