/*
 * Shares activity state with ViolationProgressClient: this client creates, resets and dismisses
 * the activity's progressDialog, while the other writes load progress into it. The dialog is built
 * on the first page start and reused for every later page.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the violation query pages of ViewWebViolationActivity inside its web view, with a
 * progress dialog while a page loads.
 */
class ViolationPageClient extends WebViewClient {
    final ViewWebViolationActivity activity;

    ViolationPageClient(ViewWebViolationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the same view and returning true keeps every link inside this web
        // view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A page that starts while the activity is finishing gets no dialog, and the reset below
        // is skipped with it.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.progressDialog == null) {
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            activity.progressDialog.setMessage("正在加载…");
            activity.progressDialog.setMax(100);
        }
        // Each page starts the bar at 0 instead of at the previous page's final value.
        activity.progressValue = 0;
        activity.progressDialog.setProgress(0);
        activity.progressDialog.show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
