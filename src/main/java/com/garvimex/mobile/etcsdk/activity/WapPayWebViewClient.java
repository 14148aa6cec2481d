/*
 * Drives page loading in WapPayActivity's web view. Every navigation is loaded in the same view. A
 * URL containing "mobile/callback.action" marks the payment as done, so the activity returns
 * RESULT_OK and finishes. The progress layout is hidden when one fixed payment page URL starts
 * loading. Errors and page events are only logged under the tag "TEST".
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WapPayWebViewClient extends WebViewClient {
    final WapPayActivity owner;

    WapPayWebViewClient(WapPayActivity wapPayActivity) {
        this.owner = wapPayActivity;
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling the handler stops loading any page whose certificate check fails.
        sslErrorHandler.cancel();
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        Log.e("TEST", new StringBuilder("error:").append(String.format("error code:%d, desc:%s, url:%s", new Object[]{Integer.valueOf(errorCode), description, failingUrl})).toString());
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.i("TEST", new StringBuilder("new url:").append(url).toString());
        // This is a substring match, so any URL holding that fragment counts, including one with a
        // query string.
        if (url.contains("mobile/callback.action")) {
            this.owner.setResult(Activity.RESULT_OK);
            // setResult goes to owner while finish goes to the static activity, so these must be
            // the same instance for the result to reach the caller.
            WapPayActivity.activity.finish();
        }
        // Loading the URL here and returning true keeps every navigation inside this web view.
        webView.loadUrl(url);
        return true;
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        Log.i("TEST", new StringBuilder("onPageStarted:").append(url).toString());
        super.onPageStarted(webView, url, favicon);
        // The comparison needs the exact URL. A trailing slash or query string won't match, and
        // the progress layout then stays visible.
        if (url.equalsIgnoreCase("https://cashier.95516.com/b2c/api/Pay.action")) {
            this.owner.progressLayout.setVisibility(View.GONE);
        }
    }

    public void onPageFinished(WebView webView, String url) {
        Log.i("TEST", new StringBuilder("onPageFinished:").append(url).toString());
        super.onPageFinished(webView, url);
    }
}
