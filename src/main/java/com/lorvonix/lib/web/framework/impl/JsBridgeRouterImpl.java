/*
 * Turns a bridge URL into a JsRequest, looks up the handler for its group and method in the
 * app-wide RequestHandlerManager, and invokes it by reflection. Every failure the router sees
 * becomes an answer through the callback: a parse error, an unknown method or an invocation
 * failure. route then returns true for any URL that passed the filter.
 */
package com.lorvonix.lib.web.framework.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.RequestHandlerManager;
import com.lorvonix.lib.web.framework.ResultCode;
import com.lorvonix.lib.web.framework.contract.JSBridgeContract;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;

/**
 * Routes {@code <scheme>://<group>/<method>?callbackId=<id>&params=<json>} to the handler method
 * registered for group and method.
 */
public class JsBridgeRouterImpl implements IJsRequestRouter {

    private static JsBridgeRouterImpl sInstance;

    private final JSBridgeContract contract;

    public static synchronized JsBridgeRouterImpl getInstance(JSBridgeContract contract) {
        // Contracts are compared by identity: a call with a different contract replaces the shared
        // router, so only one contract is served at a time.
        if (sInstance == null || sInstance.contract != contract) {
            sInstance = new JsBridgeRouterImpl(contract);
        }
        return sInstance;
    }

    private JsBridgeRouterImpl(JSBridgeContract contract) {
        this.contract = contract;
    }

    public RequestHandlerManager getRequestHandlerManager() {
        return RHMFactory.get();
    }

    @Override
    public JSBridgeContract getContract() {
        return contract;
    }

    @Override
    public boolean route(String url, ResultCallback callback) {
        if (!contract.getFilter().filter(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String group = uri.getHost();
        // Slashes are dropped, not split: for <scheme>://framework/isSupported the group is
        // framework and the method isSupported, while a path /a/b gives method ab.
        String method = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        String callbackId = uri.getQueryParameter("callbackId");
        JSONObject params;
        try {
            String p = uri.getQueryParameter("params");
            // Missing or empty params become an empty object; malformed JSON is answered with
            // UNKNOWN_ERROR and the parser's message.
            params = TextUtils.isEmpty(p) ? new JSONObject() : new JSONObject(p);
        } catch (JSONException e) {
            callback.call(JsResponse.getFromException(callbackId, e));
            return true;
        }
        JsRequest request = new JsRequest(group, method, callbackId, params);
        // A URL with no host has no group and is answered NOT_SUPPORT without a lookup.
        RequestHandlerManager.Target target = group == null ? null : getRequestHandlerManager().find(group, method);
        if (target == null) {
            callback.call(JsResponse.getFromResultCode(callbackId, ResultCode.NOT_SUPPORT));
            return true;
        }
        try {
            // An async handler gets the callback and answers itself; a sync handler's return value
            // is cast to JsResponse and passed on.
            if (target.async) {
                target.method.invoke(target.handler, request, callback);
            } else {
                callback.call((JsResponse) target.method.invoke(target.handler, request));
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // The handler's own exception is reported instead of the reflection wrapper; a cause
            // that is not an Exception reports the wrapper.
            callback.call(JsResponse.getFromException(callbackId, cause instanceof Exception ? (Exception) cause : e));
        } catch (Exception e) {
            callback.call(JsResponse.getFromException(callbackId, e));
        }
        return true;
    }
}
