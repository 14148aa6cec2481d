/*
 * Edit callback that parses a typed truck length and pushes it into the block's length chooser and
 * length row.
 */
package com.fentadex.logistics.usercenter;

import android.text.Editable;

import com.fentadex.logistics.verify.data.TruckLength;
import com.fentadex.logistics.verify.widget.ChooseRow;

class TruckLengthWatcher implements ChooseRow.EditCallback {
    final TruckInputBlock block;

    TruckLengthWatcher(TruckInputBlock block) {
        this.block = block;
    }

    @Override
    public void onEdit(ChooseRow field, Editable s) {
        try {
            // Truncates to one decimal: 4.27 becomes 42 tenths, so 4.2 and 4.2米; text that is not
            // a number clears the chooser instead.
            double length = (int) (Double.valueOf(s.toString()) * 10) / 10d;
            block.lengthChooser.setChosen(new TruckLength(length));
            block.lengthRow.setValue(length + "米");
        } catch (NumberFormatException ignored) {
            block.lengthChooser.setChosen(null);
        }
    }
}
