/*
 * Turns a tap on a row's delete button into a delete request, reading the entry from the tag that
 * bindView puts on the button in delete mode.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;
import model.EmptyTruck;

class DeleteClickListener implements View.OnClickListener {
    final EmptyTruckHistoryFragment fragment;

    DeleteClickListener(EmptyTruckHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EmptyTruck truck = (EmptyTruck) v.getTag();
        fragment.deleteItem(truck);
    }
}
