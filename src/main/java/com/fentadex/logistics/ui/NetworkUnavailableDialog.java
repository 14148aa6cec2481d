/*
 * Shows an alert saying the network is unavailable, with a settings button and a cancel button.
 * create builds the instance, stores the callback and shows the dialog at once. One inner listener
 * handles button clicks, cancellation and dismissal, and it clears the dialog field on dismiss so
 * that isShowing and showDialog never see a stale dialog. The static openWirelessSettings opens
 * the system wireless settings, or shows a toast when no activity handles that intent.
 */
package com.fentadex.logistics.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import res.AppResources;

public class NetworkUnavailableDialog {
    private AlertDialog dialog;
    private NetworkDialogCallback callback;
    private NetworkDialogListener listener = new NetworkDialogListener();
    private Context context;

    private class NetworkDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener,
            DialogInterface.OnDismissListener {
        NetworkDialogListener() {
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            // Cancel comes from the negative button or, because the dialog is cancelable, from the
            // back key; the callback fires only on cancel, never on the positive button.
            if (NetworkUnavailableDialog.this.callback != null) {
                NetworkUnavailableDialog.this.callback.onSettingsRequested(NetworkUnavailableDialog.this);
            }
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int item) {
            switch (item) {
                // -2 is DialogInterface.BUTTON_NEGATIVE and -1 is BUTTON_POSITIVE. The negative
                // button calls cancel, so the cancel listener and then the dismiss listener run.
                case -2:
                    dialogInterface.cancel();
                    return;
                case -1:
                    NetworkUnavailableDialog.openWirelessSettings(NetworkUnavailableDialog.this.context);
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            NetworkUnavailableDialog.this.dialog = null;
        }
    }

    public interface NetworkDialogCallback {
        void onSettingsRequested(NetworkUnavailableDialog networkUnavailableDialog);
    }

    public static NetworkUnavailableDialog create(Context context, NetworkDialogCallback callback) {
        NetworkUnavailableDialog networkUnavailableDialog = new NetworkUnavailableDialog(context);
        networkUnavailableDialog.setCallback(callback);
        networkUnavailableDialog.showDialog();
        return networkUnavailableDialog;
    }

    private NetworkUnavailableDialog(Context context) {
        this.context = context;
    }

    public void setCallback(NetworkDialogCallback callback) {
        this.callback = callback;
    }

    public void showDialog() {
        // Dismissing any earlier dialog before building a new one keeps at most one alert open per
        // instance.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.dialog = new AlertDialog.Builder(this.context).setTitle(AppResources.string.hint_network_unavailable).setMessage(AppResources.string.hint_network_setting).setPositiveButton(AppResources.string.btn_setting, this.listener).setNegativeButton(AppResources.string.cancel, this.listener).setCancelable(true).setOnCancelListener(this.listener).show();
    }

    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    public static void openWirelessSettings(Context context) {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        // resolveActivity returns null when no installed activity handles the action, and starting
        // the intent then would throw ActivityNotFoundException; the toast duration 0 is
        // Toast.LENGTH_SHORT.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, AppResources.string.hint_network_setting_manual, 0).show();
        } else {
            context.startActivity(intent);
        }
    }
}
