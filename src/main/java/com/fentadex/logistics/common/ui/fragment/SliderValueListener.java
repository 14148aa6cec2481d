package com.fentadex.logistics.common.ui.fragment;

import com.fentadex.logistics.common.ui.widget.TruckLengthSelector;

/**
 * Copies the chosen length back onto the owner's selector. Nothing happens when the selector is
 * null. lengthDesc is not used.
 */
class SliderValueListener implements TruckLengthSelector.LengthSelectListener {
    final SearchCargoesFragment owner;

    SliderValueListener(SearchCargoesFragment searchCargoesFragment) {
        owner = searchCargoesFragment;
    }

    @Override
    public void onLengthSelected(float lengthMeter, String lengthDesc) {
        if (owner.truckLengthSelector != null) {
            owner.truckLengthSelector.setSelectedLength(lengthMeter);
        }
    }
}
