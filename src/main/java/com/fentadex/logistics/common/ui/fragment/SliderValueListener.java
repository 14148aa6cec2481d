package com.fentadex.logistics.common.ui.fragment;

import com.fentadex.logistics.common.ui.widget.TruckLengthSelector;

/**
 * Forwards the chosen length to the list's editor callback, as TruckTypeSelectListener does for
 * the type. Nothing is sent while no callback is set. lengthDesc is not used.
 */
class SliderValueListener implements TruckLengthSelector.LengthSelectListener {
    final SearchCargoesFragment owner;

    SliderValueListener(SearchCargoesFragment searchCargoesFragment) {
        owner = searchCargoesFragment;
    }

    @Override
    public void onLengthSelected(float lengthMeter, String lengthDesc) {
        if (owner.editorCallback != null) {
            owner.editorCallback.onTruckLengthChanged(lengthMeter);
        }
    }
}
