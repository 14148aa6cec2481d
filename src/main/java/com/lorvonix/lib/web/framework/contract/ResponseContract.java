/*
 * Callback id and JSON answer of one request; JsBridgeApiImpl fills both before toJsCode renders
 * them into script for the page.
 */
package com.lorvonix.lib.web.framework.contract;

/** The answer to one page request, {@code data} being its JSON. */
public abstract class ResponseContract implements ToJsCode {
    protected String callbackId;
    protected String data;

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setData(String data) {
        this.data = data;
    }
}
