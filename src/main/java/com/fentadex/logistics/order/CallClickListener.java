/*
 * Click handler for the order page's call button: it logs a "call" event, then passes the
 * telephone field of the model given at construction to UiTools.sendToCall.
 */
package com.fentadex.logistics.order;

import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

class CallClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final OrderDetailModel model;

    CallClickListener(OrderDetailActivity activity, OrderDetailModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        activity.trackEvent("call");
        UiTools.sendToCall(activity.self(), model.telephone);
    }
}
