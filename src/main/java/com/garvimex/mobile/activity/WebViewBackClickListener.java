/*
 * Back-button handler for MyWebView: it steps back in the WebView history when it can, and
 * otherwise finishes the activity.
 */
package com.garvimex.mobile.activity;

import android.view.View;

class WebViewBackClickListener implements View.OnClickListener {

    final MyWebView webView;

    WebViewBackClickListener(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        if (webView.webView.canGoBack()) {
            webView.webView.goBack();
        } else {
            webView.finish();
        }
    }
}
