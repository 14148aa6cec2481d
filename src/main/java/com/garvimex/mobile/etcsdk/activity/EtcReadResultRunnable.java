/*
 * Runs on the UI thread after EtcReadThread's card request returns. It hides the progress layout
 * and hands the result to BaseReadEtc.onReadResult, tagged with the SDK's read-card action.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

class EtcReadResultRunnable implements Runnable {
    final EtcReadThread owner;
    private final String result;

    EtcReadResultRunnable(EtcReadThread etcReadThread, String result) {
        this.owner = etcReadThread;
        this.result = result;
    }

    public void run() {
        this.owner.owner.progressLayout.setVisibility(View.GONE);
        this.owner.owner.onReadResult(com.soldavan.cardsdk.AppConfig.ACTION_READ_CARD, this.result);
    }
}
