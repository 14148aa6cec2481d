/*
 * The router parses a URL and answers through ResultCallback; Factory supplies router instances,
 * and getContract exposes the JSBridgeContract the router follows.
 */
package com.lorvonix.lib.web.framework;

import com.lorvonix.lib.web.framework.contract.JSBridgeContract;
import com.lorvonix.lib.web.framework.impl.JsResponse;

/** Turns a bridge URL from the page into a handler call; the answer goes to the callback. */
public interface IJsRequestRouter {

    /** @return false when the URL is not a bridge request */
    boolean route(String url, ResultCallback callback);

    JSBridgeContract getContract();

    interface ResultCallback {
        void call(JsResponse response);
    }

    interface Factory {
        IJsRequestRouter get();
    }
}
