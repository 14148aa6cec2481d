/*
 * Serves the basic JavaScript interface for one WebView and hands share requests to the manager's
 * share listener, with a callback that answers that page.
 */
package com.fentadex.logisitcs.lib.websdk;

import android.webkit.WebView;

import com.fentadex.logisitcs.lib.websdk.implement.BasicSupport;

/**
 * 基础SDK实现
 */
class BasicSupportImpl extends BasicSupport {
    final WebView webView;
    final JsBridgeManager owner;

    BasicSupportImpl(JsBridgeManager owner, JsBridgeManager jsBridgeManager, WebView webView) {
        super(jsBridgeManager);
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    protected void doShare(String params, String callbackName) {
        // The listener is read at share time, so one set after installation is used; with none
        // set, nothing is shared and no callback runs.
        if (owner.shareListener != null) {
            owner.shareListener.share(webView.getContext(), params, new ShareResultCallback(this, callbackName));
        }
    }

}
