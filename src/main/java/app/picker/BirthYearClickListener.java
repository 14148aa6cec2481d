/*
 * On the dialog's confirm button, maps the wheel's current position to a year and stores that year
 * as the picker's chosen value.
 */
package app.picker;

import android.content.DialogInterface;

class BirthYearClickListener implements DialogInterface.OnClickListener {
    final BirthYearPicker holder;

    BirthYearClickListener(BirthYearPicker holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.setChosen(holder.yearAdapter.yearAt(holder.wheel.getCurrentItem()));
    }
}
