/*
 * Handles the update dialog's confirm button: it disables the button and shows the updating text
 * before calling startUpdate, so the button takes no more taps while the update runs.
 */
package com.fentadex.logistics.config;

import android.view.View;

import com.fentadex.logistics.R;

class UpdateClickListener implements View.OnClickListener {
    final UpdateConfigDialog dialog;

    UpdateClickListener(UpdateConfigDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmView.setEnabled(false);
        dialog.confirmView.setText(dialog.getString(R.string.updating_configuratuon));
        dialog.startUpdate();
    }
}
