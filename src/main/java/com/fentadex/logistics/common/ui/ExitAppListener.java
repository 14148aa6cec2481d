/*
 * Restarts the app from a dialog button. It dismisses the dialog, starts the package's launch
 * activity with FLAG_ACTIVITY_CLEAR_TOP, finishes the current screen and then ends the process
 * with System.exit(0).
 */
package com.fentadex.logistics.common.ui;

import android.content.DialogInterface;
import android.content.Intent;

class ExitAppListener implements DialogInterface.OnClickListener {
    final ConfigChangeActivity activity;

    ExitAppListener(ConfigChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //退出应用程序
        dialog.dismiss();
        Intent i = activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
        activity.finish();
        System.exit(0);
    }
}
