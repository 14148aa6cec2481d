/*
 * Forwards the index picked in the truck-type selector to the fragment's editor callback when one
 * is set; the string argument is not used.
 */
package com.fentadex.logistics.common.ui.fragment;

import com.fentadex.logistics.common.ui.widget.TruckTypeSelector;

class TruckTypeSelectListener implements TruckTypeSelector.TypeSelectListener {
    final SearchCargoesFragment owner;

    TruckTypeSelectListener(SearchCargoesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTypeSelected(int i, String s) {
        if (owner.editorCallback != null) {
            owner.editorCallback.onTruckTypeChanged(i);
        }
    }
}
