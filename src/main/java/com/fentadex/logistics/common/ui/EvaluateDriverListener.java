/*
 * Starts EvaluateActivity for the order shown by ViewOrderFullInfoActivity.
 */
package com.fentadex.logistics.common.ui;

import android.content.Intent;
import android.view.View;

/**
 * The title bar's evaluate button: opens the evaluation of this order (request code 0, on whose
 * RESULT_OK the order is loaded again).
 */
class EvaluateDriverListener implements View.OnClickListener {
    final ViewOrderFullInfoActivity activity;

    EvaluateDriverListener(ViewOrderFullInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EvaluateActivity.class);
        // The order id travels under "order_id"; the result returns to the order screen because
        // startActivityForResult is called on it.
        intent.putExtra("order_id", activity.orderId);
        activity.startActivityForResult(intent, 0);
    }
}
