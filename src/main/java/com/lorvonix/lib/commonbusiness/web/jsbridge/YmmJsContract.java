/*
 * Single shared contract that fixes how native results, events and notifications are written as
 * calls on window.YmmBridge, and which URLs count as bridge requests. Each getter returns a fresh
 * object whose toJsCode formats the event, callbackId and data fields it carries.
 */
package com.lorvonix.lib.commonbusiness.web.jsbridge;

import android.text.TextUtils;

import com.lorvonix.lib.web.framework.contract.EventContract;
import com.lorvonix.lib.web.framework.contract.JSBridgeContract;
import com.lorvonix.lib.web.framework.contract.NotificationContract;
import com.lorvonix.lib.web.framework.contract.ResponseContract;
import com.lorvonix.lib.web.framework.contract.SchemaFilter;

public class YmmJsContract implements JSBridgeContract {

    private static YmmJsContract sInstance = new YmmJsContract();

    public static YmmJsContract getInstance() {
        return sInstance;
    }

    private YmmJsContract() {
    }

    @Override
    public EventContract getEventContract() {
        return new EventContract() {
            @Override
            public String toJsCode() {
                return String.format("window.YmmBridge.notifyEvent('%s',%s);", event, data);
            }
        };

    }

    @Override
    public ResponseContract getResponseContract() {
        return new ResponseContract() {

            @Override
            public String toJsCode() {
                // callbackId is placed inside single quotes while data is inserted raw, so data
                // must already be a JavaScript expression, e.g. callbackId 7 with data {"ok":1}
                // gives window.YmmBridge.notifyResult('7',{"ok":1});.
                return String.format("window.YmmBridge.notifyResult('%s',%s);", callbackId, data);
            }
        };
    }

    @Override
    public NotificationContract getNotificationContract() {
        return new NotificationContract() {
            @Override
            public String toJsCode() {
                return String.format("window.YmmBridge.callReceivedReply('%s');", callbackId);
            }
        };
    }

    @Override
    public SchemaFilter getFilter() {
        return new SchemaFilter() {
            @Override
            public boolean filter(String schema) {
                return !TextUtils.isEmpty(schema) && schema.startsWith("ymm-bridge://");
            }
        };
    }
}
