/*
 * Done button handler for the pay-result fragment that just finishes the host activity, the same
 * action as the close button, with no result handling.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

class PayResultDoneListener implements View.OnClickListener {
    final PayResultActivity.PayResultFragment holder;

    PayResultDoneListener(PayResultActivity.PayResultFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.getActivity().finish();
    }
}
