/*
 * Click listener that builds a tel: URI from the order's telephone and starts a dial intent from
 * ViewCompanyOrderInfoActivity.
 */
package com.fentadex.logistics.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import model.OrderInfo;

/**
 * The order's telephone: opens the dialer on it.
 */
class OrderPhoneClickListener implements View.OnClickListener {
    final ViewCompanyOrderInfoActivity activity;
    private final OrderInfo order;

    OrderPhoneClickListener(ViewCompanyOrderInfoActivity activity, OrderInfo order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL only fills in the dialer and the user still places the call; the number is
        // read at tap time from the order given to the constructor.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.getTelephone())));
    }
}
