/*
 * Click listener that keeps no state and calls RefundActivity.requestRefund on every tap, so
 * repeated taps each reach it.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

/**
 * The refund button: asks the server to refund the order.
 */
class RefundClickListener implements View.OnClickListener {
    final RefundActivity activity;

    RefundClickListener(RefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestRefund();
    }
}
