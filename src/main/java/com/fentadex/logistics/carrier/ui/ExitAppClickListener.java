/*
 * Dialog button handler that leaves the main carrier screen.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.DialogInterface;

import com.fentadex.logistics.splash.SplashActivity;

class ExitAppClickListener implements DialogInterface.OnClickListener {
    final CarrierMainActivity activity;

    ExitAppClickListener(CarrierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The SplashActivity initialized flag is reset before finishing, so the flag is already
        // false once the activity closes.
        SplashActivity.setInitialized(false);
        activity.finish();
    }
}
