/*
 * Handles taps on the witness entrance. It logs a tap event tagged with the activity's order id,
 * opens the entrance URL in an in-app web screen, and then sets the activity's needOrderDetail
 * flag.
 */
package com.fentadex.logistics.pay;

import android.content.Intent;
import android.view.View;

import app.logging.EventReporter;
import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import witness.EntranceConfig;

class WitnessClickListener implements View.OnClickListener {
    final EntranceConfig witness;
    final PaySuccessResponseHandler owner;

    WitnessClickListener(PaySuccessResponseHandler owner, EntranceConfig witness) {
        this.owner = owner;
        this.witness = witness;
    }

    @Override
    public void onClick(View v) {
        EventReporter.createEventBuilder().page(PaySuccessActivity.PAGE_NAME)
                .elementId("click_witness").tap()
                .param("order_id", owner.activity.orderId).track();
        Intent intent = WebIntentRouter.createIntent(new WebIntentRouter.WebIntentBuilder(owner.activity.getActivity())
                .withUrl(witness.entranceUrl)
                .withTitle(""));
        owner.activity.getActivity().startActivity(intent);
        // Set only after the web screen is started; this listener never clears the flag.
        owner.activity.needOrderDetail = true;
    }
}
