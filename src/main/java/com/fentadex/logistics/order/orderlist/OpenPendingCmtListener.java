/*
 * Click handler that first calls MyOrderListActivity.openEvaluate and then starts
 * PendingCmtListActivity for a result under REQUEST_EVALUATE, so the outcome returns to that
 * activity.
 */
package com.fentadex.logistics.order.orderlist;

import android.content.Intent;
import android.view.View;

class OpenPendingCmtListener implements View.OnClickListener {
    final MyOrderListActivity activity;

    OpenPendingCmtListener(MyOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openEvaluate();
        activity.startActivityForResult(new Intent(activity, PendingCmtListActivity.class), MyOrderListActivity.REQUEST_EVALUATE);
    }
}
