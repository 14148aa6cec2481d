/*
 * On click, reads the picker's selected places: a single place finishes the activity with it as
 * the result, three places go to onPlacesSelected, and null or any other count does nothing.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final SelectPlaceActivity activity;

    ConfirmClickListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PlacePickerLayout.Place[] places = activity.picker.getSelectedPlaces();
        if (places == null) {
            return;
        }
        if (places.length == 1) {
            activity.finishWithResult(places[0]);
        } else if (places.length == 3) {
            activity.onPlacesSelected(places);
        }
    }
}
