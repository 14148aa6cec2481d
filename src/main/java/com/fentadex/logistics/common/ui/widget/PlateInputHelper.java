/*
 * Wraps a plate EditText with the province popup. displayEditor shows the popup, and the popup
 * calls back into onSelect with the chosen province. onSelect rewrites the field text, moves the
 * cursor, and then lets the listener decide whether the popup closes.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Truck plate input: displayEditor opens the province keyboard under the plate field; the chosen
 * province replaces the plate's first character (or starts the plate) and the listener is told.
 * The popup closes when the listener returns true.
 */
public class PlateInputHelper implements TruckPrefixPopup.TruckPrefixCallback {

    public interface OnPlateInputFinishListener {
        boolean onInputFinish(EditText editText, String plate);
    }

    private final EditText plateEdit;
    private final OnPlateInputFinishListener listener;
    private final TruckPrefixPopup prefixPopup;

    public PlateInputHelper(Context context, View plateEdit, OnPlateInputFinishListener listener) {
        // The view must be an EditText; any other view makes the constructor throw
        // ClassCastException.
        this.plateEdit = (EditText) plateEdit;
        this.listener = listener;
        // The popup is anchored to the plate field and reports picks back through this helper's
        // onSelect.
        this.prefixPopup = new TruckPrefixPopup(context, plateEdit, this);
    }

    public void displayEditor() {
        prefixPopup.show();
    }

    @Override
    public void onSelect(String province) {
        // Trimmed, so leading and trailing spaces are dropped from the rewritten plate.
        String plate = plateEdit.getText().toString().trim();
        // A plate starts with one province character (a CJK character).
        if (plate.length() > 0 && Character.UnicodeBlock.of(plate.charAt(0)) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
            // Only one leading character is replaced. For example, a field holding a CJK character
            // followed by "A123" keeps "A123", and the new province goes in front of it.
            plate = plate.substring(1);
        }
        plate = province + plate;
        plateEdit.setText(plate);
        // Puts the cursor at the end so the user can keep typing the rest of the plate.
        plateEdit.setSelection(plate.length());
        // With no listener the popup always closes; a listener that returns false keeps it open
        // for another pick.
        if (listener == null || listener.onInputFinish(plateEdit, plate)) {
            prefixPopup.dismiss();
        }
    }
}
