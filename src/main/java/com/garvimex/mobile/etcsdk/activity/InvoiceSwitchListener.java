/*
 * Shows or hides the invoice section when the invoice switch flips. On show it posts
 * ScrollToBottomRunnable after 200 ms, so the scroll comes after the newly visible section has had
 * time to lay out.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;

class InvoiceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final EtcPrechargeFragment fragment;

    InvoiceSwitchListener(EtcPrechargeFragment etcPrechargeFragment) {
        this.fragment = etcPrechargeFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.invoiceLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new ScrollToBottomRunnable(this), 200L);
        } else {
            fragment.invoiceLayout.setVisibility(View.GONE);
        }
    }
}
