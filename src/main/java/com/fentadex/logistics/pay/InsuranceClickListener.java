/*
 * Opens the configured insurance page in an in-app web screen when the insurance card on the
 * payment-success page is tapped. It builds and starts the intent through the handler's activity.
 */
package com.fentadex.logistics.pay;

import android.content.Intent;
import android.view.View;

import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;

class InsuranceClickListener implements View.OnClickListener {
    String url;
    PaySuccessResponseHandler owner;

    InsuranceClickListener(PaySuccessResponseHandler owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = WebIntentRouter.createIntent(new WebIntentRouter.WebIntentBuilder(owner.activity.getActivity())
                .withUrl(url).withTitle(""));
        owner.activity.startActivity(intent);
    }
}
