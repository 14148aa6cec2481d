/*
 * Checks the held RadioButton when the view this listener is set on is clicked, so a larger view
 * can select that button.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.view.View;
import android.widget.RadioButton;

class RadioCheckListener implements View.OnClickListener {
    final PayEntryActivity activity;
    final RadioButton radioButton;

    RadioCheckListener(PayEntryActivity activity, RadioButton radioButton) {
        this.activity = activity;
        this.radioButton = radioButton;
    }

    @Override
    public void onClick(View view) {
        this.radioButton.setChecked(true);
    }
}
