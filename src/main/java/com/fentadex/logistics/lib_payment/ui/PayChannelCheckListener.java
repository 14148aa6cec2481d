/*
 * Keeps one pay channel checked at a time among the channel checkboxes and records it as the
 * activity's selectedChannel.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.widget.CompoundButton;

import app.pay.response.CashDeskResponse;

class PayChannelCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PayEntryActivity activity;
    final CashDeskResponse.CashDeskChannel channel;

    PayChannelCheckListener(PayEntryActivity activity, CashDeskResponse.CashDeskChannel channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // Checking a new button unchecks the previously remembered one. That uncheck arrives
            // here with isChecked false and is ignored, so selectedChannel keeps the most recently
            // checked channel.
            if (this.activity.expandAllCheckBox != null && this.activity.expandAllCheckBox != button) {
                this.activity.expandAllCheckBox.setChecked(false);
            }

            this.activity.expandAllCheckBox = button;
            this.activity.selectedChannel = this.channel;
        }

    }
}
