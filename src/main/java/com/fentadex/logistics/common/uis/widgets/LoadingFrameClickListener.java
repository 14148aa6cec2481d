/*
 * Retry click for LoadingFrameLayout: when a request source is set it calls showProgress on the
 * frame and then asks that source to request again; with no source the click does nothing.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.view.View;

/**
 * 点击重试事件
 */
class LoadingFrameClickListener implements View.OnClickListener {
    final LoadingFrameLayout loadingFrame;

    LoadingFrameClickListener(LoadingFrameLayout loadingFrame) {
        this.loadingFrame = loadingFrame;
    }

    @Override
    public void onClick(View v) {
        if (loadingFrame.requestSource != null) {
            loadingFrame.showProgress();
            loadingFrame.requestSource.request();
        }
    }
}
