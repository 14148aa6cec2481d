/*
 * Dismisses the old pay activity's progress dialog once the WebView reports that a page has
 * finished loading.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class OldPayWebViewClient extends WebViewClient {
    final InstantPayActivity_OLD activity;

    OldPayWebViewClient(InstantPayActivity_OLD activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // onPageFinished can fire more than once, so the isShowing check stops later loads from
        // dismissing again.
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }

    }
}
