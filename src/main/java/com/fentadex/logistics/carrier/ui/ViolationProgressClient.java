/*
 * Records each progress report in activity.progressValue and moves the bar once
 * ViolationPageClient has built the dialog; the range 0 to 100 matches that dialog's max.
 */
package com.fentadex.logistics.carrier.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The load progress of ViewWebViolationActivity's page, shown in its progress dialog. */
class ViolationProgressClient extends WebChromeClient {
    final ViewWebViolationActivity activity;

    ViolationProgressClient(ViewWebViolationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressValue = newProgress;
        // Before the first page start no dialog exists yet, so only the value is kept.
        if (activity.progressDialog != null) {
            activity.progressDialog.setProgress(newProgress);
        }
    }
}
