/*
 * WebViewClient for MyWebView. It keeps navigation inside the WebView, hands dial links to the
 * phone dialer, and shows progressBar while a page loads. When loading finishes, it hides the bar
 * and copies the page title into titleView. A page with an SSL error is not loaded, because the
 * handler is cancelled.
 */
package com.garvimex.mobile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.CommonUtils;

class WebViewClientImpl extends WebViewClient {

    final MyWebView webView;

    WebViewClientImpl(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
        handler.cancel();
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Logs the url stored from the previous navigation, before it is updated below.
        CommonUtils.logInfo(webView.url);
        // Any URL that contains "tel" but not "http" counts as a dial link. Returning true stops
        // the WebView from handling the URL itself, so other URLs load through loadUrl here.
        if (url.contains("tel") && !url.contains("http")) {
            //打电话
            webView.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        } else {
            view.loadUrl(url);
            webView.url = url;
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.progressBar.setVisibility(View.GONE);
        webView.titleView.setText(view.getTitle());
    }
}
