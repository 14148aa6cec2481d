/*
 * Click listener that toggles the SubscribeUI's edit mode on every click, whichever view was
 * clicked.
 */
package com.fentadex.logistics.subscriber;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final SubscribeUI ui;

    EditClickListener(SubscribeUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        ui.toggleEditMode();
    }
}
