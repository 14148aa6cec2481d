/*
 * Receives the Place bound to a list item that PlaceItemClickListener reports as clicked.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

public interface OnPlaceSelectedListener {
    void onPlaceSelected(PlacePickerLayout.Place place);
}
