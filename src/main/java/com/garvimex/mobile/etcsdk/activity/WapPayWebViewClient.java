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
        sslErrorHandler.cancel();
    }

    public void onReceivedError(WebView webView, int i, String str, String str2) {
        super.onReceivedError(webView, i, str, str2);
        Log.e("TEST", new StringBuilder("error:").append(String.format("error code:%d, desc:%s, url:%s", new Object[]{Integer.valueOf(i), str, str2})).toString());
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        Log.i("TEST", new StringBuilder("new url:").append(str).toString());
        if (str.contains("mobile/callback.action")) {
            this.owner.setResult(Activity.RESULT_OK);
            WapPayActivity.activity.finish();
        }
        webView.loadUrl(str);
        return true;
    }

    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        Log.i("TEST", new StringBuilder("onPageStarted:").append(str).toString());
        super.onPageStarted(webView, str, bitmap);
        if (str.equalsIgnoreCase("https://cashier.95516.com/b2c/api/Pay.action")) {
            this.owner.progressLayout.setVisibility(View.GONE);
        }
    }

    public void onPageFinished(WebView webView, String str) {
        Log.i("TEST", new StringBuilder("onPageFinished:").append(str).toString());
        super.onPageFinished(webView, str);
    }
}
