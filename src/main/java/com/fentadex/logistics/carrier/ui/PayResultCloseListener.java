/*
 * Close button handler inside the pay-result fragment that finishes the fragment's host activity,
 * which ends the whole pay-result screen.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

class PayResultCloseListener implements View.OnClickListener {
    final PayResultActivity.PayResultFragment holder;

    PayResultCloseListener(PayResultActivity.PayResultFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.getActivity().finish();
    }
}
