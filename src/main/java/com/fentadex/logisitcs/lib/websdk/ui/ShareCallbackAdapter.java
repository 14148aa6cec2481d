/*
 * Sends the share listener's result back to the page under the share request's callback id. The
 * reply always uses result code SUCCESS and carries the channel and the listener's status code, so
 * the page must read status to tell the outcomes apart.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import com.fentadex.logisitcs.lib.websdk.implement.ShareSupport;
import com.lorvonix.lib.web.framework.impl.JsResponse;

class ShareCallbackAdapter implements ShareSupport.ShareCallback {

    final ShareRunnable shareRunnable;

    ShareCallbackAdapter(ShareRunnable shareRunnable) {
        this.shareRunnable = shareRunnable;
    }

    @Override public void onResult(String channel, int statusCode) {
        JsResponse response = JsResponse.getFromResultCode(shareRunnable.request.getCallbackId(), com.lorvonix.lib.web.framework.ResultCode.SUCCESS);
        response.appendData("channel", channel);
        response.appendData("status", statusCode);
        shareRunnable.callback.call(response);
    }
}
