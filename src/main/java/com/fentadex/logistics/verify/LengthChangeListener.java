/*
 * Edit callback for the truck-length row. It parses the typed text, truncates it to one decimal,
 * and makes that value the picker's choice with a matching row label. Unparseable text clears the
 * choice instead.
 */
package com.fentadex.logistics.verify;

import android.text.Editable;

import com.fentadex.logistics.verify.data.TruckLength;
import com.fentadex.logistics.verify.widget.ChooseRow;

class LengthChangeListener implements ChooseRow.EditCallback {
    final CarInfoFragment fragment;

    LengthChangeListener(CarInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEdit(ChooseRow chooseRow, Editable s) {
        try {
            double meters = Double.valueOf(s.toString());
            // The cast truncates toward zero, keeping one decimal: 7.68 becomes 76.8, then 76,
            // then 7.6.
            meters = ((int) (meters * 10)) / 10.0;
            fragment.lengthPicker.setChosen(new TruckLength(meters));
            fragment.lengthRow.setValue(fragment.lengthPicker.getChosen().getLabel());
        } catch (NumberFormatException e) {
            // Empty or non-numeric text clears the choice, so ChooseRowValidator fails until a
            // valid length is entered.
            fragment.lengthPicker.setChosen(null);
        }
    }
}
