/*
 * View click handler that forwards every click to ConfirmContractActivity.confirmContract and
 * keeps no state of its own.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

class ConfirmContractClickListener implements View.OnClickListener {
    final ConfirmContractActivity activity;

    ConfirmContractClickListener(ConfirmContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmContract();
    }
}
