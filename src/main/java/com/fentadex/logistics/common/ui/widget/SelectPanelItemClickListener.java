/*
 * Handles a tap in the panel grid by recording the position in the panel's selectedIndex,
 * dismissing the dialog, and then passing the position to the listener, if one is set.
 */
package com.fentadex.logistics.common.ui.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class SelectPanelItemClickListener implements AdapterView.OnItemClickListener {

    final SelectPanelDialog panel;
    final Dialog dialog;
    final SelectPanelDialog.OnItemSelectedListener listener;

    SelectPanelItemClickListener(SelectPanelDialog panel, Dialog dialog, SelectPanelDialog.OnItemSelectedListener listener) {
        this.panel = panel;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the dialog closes, so a later show() on the same panel highlights this
        // entry.
        panel.selectedIndex = position;

        dialog.dismiss();

        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

}
