/*
 * Builds a new JsBridgeApiImpl on each get(), wiring in the router from getRouter, the shared
 * YmmJsBinder and a bridge client. Subclasses can override getRouter to swap the routing. The
 * protected constructor leaves create or subclassing as the ways to make one.
 */
package com.lorvonix.lib.commonbusiness.web.jsbridge;

import android.content.Context;

import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.JsBridgeApi;
import com.lorvonix.lib.web.framework.contract.ToJsCode;
import com.lorvonix.lib.web.framework.impl.JsBridgeApiImpl;
import com.lorvonix.lib.web.framework.impl.JsBridgeEngineClient;

public class JsBridgeFactory implements JsBridgeApi.Factory {

    protected Context context;

    protected JsBridgeEngineClient jsBridgeEngineClient;

    public static JsBridgeFactory create(Context context,JsBridgeEngineClient client) {
        return new JsBridgeFactory(context,client);
    }

    @Override
    public JsBridgeApi get() {
        JsBridgeApiImpl api = new JsBridgeApiImpl(getRouter(), YmmJsBinder.getInstance());
        // A null client given to create is replaced here by a fresh default JsBridgeEngineClient.
        api.setJsBridgeClient(jsBridgeEngineClient==null?new JsBridgeEngineClient():jsBridgeEngineClient);
        // Debug mode is always switched on, with setDebug(true) as the script passed along.
        api.setDebugMode(true, new ToJsCode() {
            @Override
            public String toJsCode() {
                return "setDebug(true)";
            }
        });
        return api;
    }

    protected IJsRequestRouter getRouter() {
        return JsRouterFactory.create(context).get();
    }

    protected JsBridgeFactory(Context context,JsBridgeEngineClient jsBridgeEngineClient) {
        this.context = context;
        this.jsBridgeEngineClient=jsBridgeEngineClient;
    }
}
