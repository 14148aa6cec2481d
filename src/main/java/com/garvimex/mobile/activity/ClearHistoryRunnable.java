/*
 * Runnable that, when run, clears the back/forward history of the WebView held by the given
 * MyWebView.
 */
package com.garvimex.mobile.activity;

class ClearHistoryRunnable implements Runnable {

    final MyWebView webView;

    ClearHistoryRunnable(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.webView.clearHistory();
    }
}
