/*
 * Hosts a shop page in a WebView with JavaScript on and bridges payment between the page and the
 * native pay flow. The PaySupport made over the WebView in onCreate is kept so onActivityResult
 * can report back to the page: success calls doPaySuccess, while fail and canceled both call
 * doPayFailed with different messages.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fentadex.logisitcs.lib.websdk.implement.PaySupport;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonActivity;

import pay.Payment;
import web.WebSdkBridge;

public class ShoppingMallActivity extends CommonActivity {

	private PaySupport paySupport;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_mall);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // These two file-URL settings exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        // No cache, so the page is fetched from the network on each load.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Created before loadUrl, so the bridge is in place when the page starts.
        paySupport = WebSdkBridge.getInstance(this).createPaySupport(webView, this);
        webView.loadUrl("http://203.0.113.10:8888/web-pay/index.html");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than the three handled below sends nothing to the page.
        Payment.PayResultHandler.PayResult payResult = Payment.PayResultHandler.handleResult(this, requestCode, resultCode, data);
        if (payResult == Payment.PayResultHandler.PayResult.success) {
            paySupport.doPaySuccess();
        } else if (payResult == Payment.PayResultHandler.PayResult.fail) {
            paySupport.doPayFailed("支付失败");
        } else if (payResult == Payment.PayResultHandler.PayResult.canceled) {
            paySupport.doPayFailed("用户已取消");
        }
    }
}
