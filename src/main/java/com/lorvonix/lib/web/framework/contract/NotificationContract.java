/*
 * Callback id of a received request, which a subclass's toJsCode renders as the page's receipt
 * script.
 */
package com.lorvonix.lib.web.framework.contract;

/** Tells the page that a request was received and will be answered later. */
public abstract class NotificationContract implements ToJsCode {
    protected String callbackId;

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }
}
