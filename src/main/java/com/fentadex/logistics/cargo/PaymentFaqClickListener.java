/*
 * Opens the payment FAQ in the in-app web view. ImageUrlUtils turns the static path into a full
 * URL, which goes into a WebIntentRouter builder with an empty title, and the activity starts the
 * resulting intent.
 */
package com.fentadex.logistics.cargo;

import android.view.View;

import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import common.util.ImageUrlUtils;

class PaymentFaqClickListener implements View.OnClickListener {
    final CargoInfoActivity activity;

    PaymentFaqClickListener(CargoInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = ImageUrlUtils.buildStaticUrl("/common-problem/#!/answer-list?typeCode=zhifu");
        WebIntentRouter.WebIntentBuilder builder = new WebIntentRouter.WebIntentBuilder(
                activity.getSelf())
                .withTitle("")
                .withUrl(url);
        activity.startActivity(WebIntentRouter.createIntent(builder));
    }
}
