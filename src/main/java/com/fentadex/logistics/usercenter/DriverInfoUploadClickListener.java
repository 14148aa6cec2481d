/*
 * Click handler that opens the truck info upload screen for a result under request code 88, which
 * the activity's result handling has to match.
 */
package com.fentadex.logistics.usercenter;

import android.content.Intent;
import android.view.View;

class DriverInfoUploadClickListener implements View.OnClickListener {
    final DriverInfoActivity activity;

    DriverInfoUploadClickListener(DriverInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity.getSelf(),
                UploadTruckInfoActivity.class), 88);
    }
}
