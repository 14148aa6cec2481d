/*
 * Passes a share result to the page's named JavaScript callback as a single JSON object argument.
 */
package com.fentadex.logisitcs.lib.websdk;

import com.google.gson.JsonObject;
import com.fentadex.logisitcs.lib.websdk.implement.ShareSupport;

import java.util.regex.Pattern;

/**
 * 分享SDK的回调类
 */

class ShareResultCallback implements ShareSupport.ShareCallback {

    private static final Pattern FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    final BasicSupportImpl owner;
    final String callbackName;

    ShareResultCallback(BasicSupportImpl owner, String callbackName) {
        this.owner = owner;
        this.callbackName = callbackName;
    }

    @Override
    public void onResult(String type, int status) {
        // The same identifier pattern as JsBridgeManager's keeps anything other than a dotted name
        // out of the URL. For example, callback "onShare" with channel "x" and status 1 loads
        // javascript:onShare({"status":1,"channel":"x"}).
        if (owner.webView != null && callbackName != null
                && FUNCTION_NAME.matcher(callbackName).matches()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("status", status);
            jsonObject.addProperty("channel", type);
            owner.webView.loadUrl("javascript:" + callbackName + "(" + jsonObject.toString() + ")");
        }
    }
}
