/*
 * Gives a bridge its page-side pieces: the event, response and receipt renderers, plus the filter
 * that spots request URLs.
 */
package com.lorvonix.lib.web.framework.contract;

/** The page-side names of the bridge: how answers, events and receipts are written, and which URLs are requests. */
public interface JSBridgeContract {
    EventContract getEventContract();

    ResponseContract getResponseContract();

    NotificationContract getNotificationContract();

    SchemaFilter getFilter();
}
