/*
 * Event name and data that a subclass's toJsCode renders as script delivering the event to the
 * page.
 */
package com.lorvonix.lib.web.framework.contract;

/** A native event sent to the page. */
public abstract class EventContract implements ToJsCode {
    protected String event;
    protected String data;

    public void setEvent(String event) {
        this.event = event;
    }

    public void setData(String data) {
        this.data = data;
    }
}
