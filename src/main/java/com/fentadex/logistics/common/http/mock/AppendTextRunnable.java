/*
 * Appends one line of text to the activity's output view. EncryptTestActivity posts it with
 * runOnUiThread, so log lines that come from network threads touch the view only on the UI thread.
 */
package com.fentadex.logistics.common.http.mock;

class AppendTextRunnable implements Runnable {
    final  EncryptTestActivity activity;
    final String text;
    AppendTextRunnable(EncryptTestActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }
    @Override
    public void run() {
        activity.resultView.append(text + "\n");
    }
}
