/*
 * Writes the download percentage into the cell's name view on the UI thread; progress 45 ends the
 * text with 45%.
 */
package com.fentadex.logistics.carrier.ui.fragment;

class ProgressTextRunnable implements Runnable {
    final AppInstallCallback callback;
    final int progress;

    ProgressTextRunnable(AppInstallCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        callback.nameView.setText("进度:" + progress + "%");
    }
}
