/*
 * Builds and shows an AlertDialog and acts as its positive-button listener. The negative button
 * has no listener, so it only dismisses the dialog. Nothing appears until show() is called, since
 * the constructor only keeps the references.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fentadex.logistics.splash.SplashActivity;

/**
 * Asks before leaving the old main screen: OK closes it (and the app's started state, as
 * ExitAppClickListener does), cancel only closes the dialog.
 */
class ExitConfirmDialog implements DialogInterface.OnClickListener {
    final Context context;
    final CarrierMainTabsActivity activity;

    ExitConfirmDialog(Context context, CarrierMainTabsActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Each call builds a new dialog, so calling it twice stacks two dialogs.
     */
    void show(String title, String message, String ok, String cancel) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, this)
                .setNegativeButton(cancel, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SplashActivity.setInitialized(false);
        activity.finish();
    }
}
