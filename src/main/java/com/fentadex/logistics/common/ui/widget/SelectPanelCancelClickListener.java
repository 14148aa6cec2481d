/*
 * Handles the panel's cancel button by dismissing the dialog first and then calling the
 * OnCancelListener, if one was given. selectedIndex is left unchanged.
 */
package com.fentadex.logistics.common.ui.widget;

import android.app.Dialog;
import android.view.View;

class SelectPanelCancelClickListener implements View.OnClickListener {

    final SelectPanelDialog panel;
    final Dialog dialog;
    final SelectPanelDialog.OnCancelListener listener;
    SelectPanelCancelClickListener(SelectPanelDialog panel, Dialog dialog,
            SelectPanelDialog.OnCancelListener listener) {
        this.panel = panel;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        if (listener != null) {
            listener.onCancel();
        }
    }
}
