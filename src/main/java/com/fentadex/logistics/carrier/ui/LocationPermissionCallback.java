/*
 * Reacts to the location check result for the main carrier screen by showing or hiding a single
 * alert dialog stored on the activity. Its two buttons get CancelDialogClickListener and
 * OpenLocationSettingsListener, and both receive this callback so they can reach the activity.
 */
package com.fentadex.logistics.carrier.ui;

import android.support.v7.app.AlertDialog;

import app.permission.LocationPermissionHelper;

/**
 * 定位开关未打开时提示去设置中打开
 */
class LocationPermissionCallback implements LocationPermissionHelper.ResultListener {
    final CarrierMainActivity activity;

    LocationPermissionCallback(CarrierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean granted) {
        if (!activity.isFinishing()) {
            if (!granted) {
                // The dialog is built once and cached in activity.alertDialog, so repeated denials
                // reuse it instead of stacking new dialogs.
                if (activity.alertDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity.self());
                    builder.setTitle("打开定位开关");
                    builder.setMessage("定位功能未打开，会影响到app的功能使用。" +
                            "请到【设置】>【定位】中打开开关");
                    builder.setPositiveButton("取消", new CancelDialogClickListener(this))
                            .setNegativeButton("去设置", new OpenLocationSettingsListener(this));
                    activity.alertDialog = builder.create();
                }

                // The isShowing guard stops show from running twice when results arrive back to
                // back, and the isActive check skips showing on a screen that is not active.
                if (!activity.alertDialog.isShowing() && activity.isActive()) {
                    activity.alertDialog.show();
                }
            } else {
                if (activity.alertDialog != null && activity.alertDialog.isShowing() && activity.isActive()) {
                    activity.alertDialog.dismiss();
                }
            }
        }
    }
}
