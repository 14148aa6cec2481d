/*
 * Empties a ChooseRow's edit field and ends editing, so the callback sees empty text. It then
 * resets the chooser's selection if a chooser is set.
 */
package com.fentadex.logistics.verify.widget;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final ChooseRow row;

    ClearClickListener(ChooseRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        row.editView.setText(null);
        row.finishEdit();

        if (row.chooser != null) {
            row.chooser.setChosen(null);
        }
    }
}
