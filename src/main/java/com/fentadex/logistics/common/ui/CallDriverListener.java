/*
 * Opens the dialer with a tel: URI built from the shown order's driver phone; ACTION_DIAL fills in
 * the number without placing the call.
 */
package com.fentadex.logistics.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The driver's telephone: opens the dialer on it.
 */
class CallDriverListener implements View.OnClickListener {
    final ViewOrderFullInfoActivity activity;

    CallDriverListener(ViewOrderFullInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.order.getDriverPhone())));
    }
}
