/*
 * Binds one Place to a list item view; a click hands that place to the OnPlaceSelectedListener
 * given at construction.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import android.view.View;

class PlaceItemClickListener implements View.OnClickListener {
    final PlacePickerLayout.PlaceViewHolder owner;
    final OnPlaceSelectedListener listener;
    final PlacePickerLayout.Place place;

    PlaceItemClickListener(PlacePickerLayout.PlaceViewHolder owner, OnPlaceSelectedListener listener, PlacePickerLayout.Place place) {
        this.owner = owner;
        this.listener = listener;
        this.place = place;
    }

    @Override
    public void onClick(View v) {
        listener.onPlaceSelected(place);
    }
}
