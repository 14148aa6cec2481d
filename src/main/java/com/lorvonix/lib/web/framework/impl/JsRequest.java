/*
 * Immutable value the router builds from a bridge URL and hands to the handler method; the handler
 * reads params and echoes callbackId into its JsResponse.
 */
package com.lorvonix.lib.web.framework.impl;

import org.json.JSONObject;

/** One call from the page: "group.method" with its JSON params and the id its answer goes back under. */
public class JsRequest {

    private final String group;
    private final String method;
    private final String callbackId;
    private final JSONObject params;

    public JsRequest(String group, String method, String callbackId, JSONObject params) {
        this.group = group;
        this.method = method;
        this.callbackId = callbackId;
        // A null params becomes an empty object, so handlers can call optString and similar
        // without a null check.
        this.params = params == null ? new JSONObject() : params;
    }

    public String getGroup() {
        return group;
    }

    public String getMethod() {
        return method;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public JSONObject getParams() {
        return params;
    }
}
