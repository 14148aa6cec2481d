/*
 * Ends a ChooseRow's edit when its field loses focus. A gain of focus is passed to the row's own
 * focus listener, if set, with the row as the source.
 */
package com.fentadex.logistics.verify.widget;

import android.view.View;

class RowFocusListener implements View.OnFocusChangeListener {
    final ChooseRow row;

    RowFocusListener(ChooseRow row) {
        this.row = row;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            row.finishEdit();
        } else if (row.focusListener != null) {
            row.focusListener.onFocusChange(row, hasFocus);
        }
    }
}
