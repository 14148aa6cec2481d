/*
 * Dialog button handler that opens the system app-details settings page for this app. If no
 * activity can handle that intent, it falls back to a toast asking the user to turn on
 * notifications there by hand.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.util4.UiHelper;

class AppSettingsClickListener implements DialogInterface.OnClickListener {
    final CarrierMainActivity activity;

    AppSettingsClickListener(CarrierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!activity.isFinishing()) {
            dialog.dismiss();
            try {
                // The "package:" scheme plus this app's package name targets this app's own
                // details page rather than the general settings list.
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                UiHelper.showToast(activity.getApplicationContext(), "跳转失败，请去设置中找到快车宝并开启通知开关");
            }
        }
    }
}
