package com.fentadex.logistics.carrier.ui;

import android.view.View;

/** A tap on the compensation text ticks or unticks the compensation box of PayActivity. */
class DistanceCallback implements View.OnClickListener {
    final PayActivity activity;

    DistanceCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.compenCheck.toggle();
    }
}
