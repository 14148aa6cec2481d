/*
 * Click handler for the transport agreement link. It logs the e-contract tap, then picks between
 * the witness transport page and the locally built protocol page.
 */
package com.fentadex.logistics.order;

import android.text.TextUtils;
import android.view.View;

import witness.EntranceViews;

class ProtocolClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    ProtocolClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderUtils.trackEContract(activity.orderId);
        // && binds tighter than ||. So the transport page opens when witnessService has a
        // non-empty transportUrl, or when no order model is loaded yet. Otherwise openProtocol
        // builds the page from orderModel, which it needs to be non-null. needsRefresh is set only
        // on the transport-page path.
        if (activity.witnessService != null
                && !TextUtils.isEmpty(activity.witnessService.transportUrl)
                || activity.orderModel == null) {
            activity.needsRefresh = true;

            EntranceViews.openTransport(activity.self(), activity.witnessService);
        } else {
            OrderUtils.openProtocol(activity.self(), activity.orderModel);
        }
    }
}
