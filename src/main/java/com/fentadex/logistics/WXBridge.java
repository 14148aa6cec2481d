/*
 * Passes WeChat pay responses to one callback shared across the process. Each instance hands
 * incoming intents to WXPayManager with a WXPayResponseHandler bound to itself. dispatchResult
 * maps a response type to success, error or cancel. Because the callback is static, the last
 * setCallback call wins for every instance.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WXBridge {
    /**
     * Static and shared by all instances. While it is null, every result is dropped.
     */
    private static ResultCallback callback;
    private static final int TYPE_NO_ARG = 1;
    private static final int TYPE_STRING = 2;
    private static final int TYPE_EXTENDED = 3;

    Activity activity;
    private WXPayManager wxApi;

    private IWXAPIEventHandler eventHandler = new WXPayResponseHandler(this);

    public WXBridge(Activity activity) {
        this.activity = activity;
        wxApi = WXPayManager.getInstance();
    }

    static void setCallback(ResultCallback callback) {
        WXBridge.callback = callback;
    }

    public void handleIntent(Intent intent) {
        wxApi.handleIntent(intent, eventHandler);
    }

    /**
     * Type 1 calls onSuccess and ignores value, and type 2 calls onError. Type 3 calls onCancel
     * when the callback supports it and onError otherwise. Any other type is ignored.
     */
    protected void dispatchResult(@PayResponse int type, String value) {
        if (callback != null) {
            if (type == TYPE_NO_ARG) {
                callback.onSuccess();
            } else if (type == TYPE_STRING) {
                callback.onError(value);
            } else if (type == TYPE_EXTENDED){
                // For a non-null callback this equals an instanceof check, so subclasses of
                // CancelableResultCallback also get onCancel.
                if (CancelableResultCallback.class.isAssignableFrom(callback.getClass())) {
                    ((CancelableResultCallback) callback).onCancel(value);
                } else {
                    callback.onError(value);
                }
            }
        }
    }

    /**
     * Source-only marker: it does not reach the class file and does not limit the values callers
     * pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayResponse {}
}
