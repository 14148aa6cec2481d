/*
 * Forwards the WebView's URL loads and page finishes to its JsBridgeApiImpl; a handled bridge URL
 * returns true, so the WebView does not load it.
 */
package com.lorvonix.lib.web.framework.impl;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** WebViewClient of a bridged WebView: hands bridge URLs to the bridge and installs its script on each page. */
public class JsBridgeEngineClient extends WebViewClient {

    private JsBridgeApiImpl bridge;

    void setBridge(JsBridgeApiImpl bridge) {
        this.bridge = bridge;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With no bridge set, as after disconnect, every URL gets the default handling.
        if (bridge != null && bridge.handleUrl(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (bridge != null) {
            bridge.onPageFinished();
        }
    }
}
