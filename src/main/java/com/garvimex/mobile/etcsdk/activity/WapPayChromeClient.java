/*
 * Chrome client for the WapPayActivity web view. Progress updates get only the default handling.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WapPayChromeClient extends WebChromeClient {
    final WapPayActivity owner;

    WapPayChromeClient(WapPayActivity wapPayActivity) {
        this.owner = wapPayActivity;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
    }
}
