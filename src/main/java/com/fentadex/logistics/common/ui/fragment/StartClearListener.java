/*
 * When the start picker closes, clears the start view's selected mark, then runs applyStartCity on
 * the current startCode. The editor callback is told about the start only when that code is
 * positive.
 */
package com.fentadex.logistics.common.ui.fragment;

import com.fentadex.logistics.common.ui.widget.CityPickerPopup;

class StartClearListener implements CityPickerPopup.OnDismissCallback {
    final SearchCargoesFragment owner;

    StartClearListener(SearchCargoesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed() {
        owner.startView.setSelected(false);
        if (owner.applyStartCity(owner.startCode)) {
            if (owner.editorCallback != null) {
                owner.editorCallback.onStartChanged(owner.startCode);
            }
        }
    }
}
