/*
 * When the destination picker closes, reports the current end code to the editor callback if one
 * is set, and clears the selected mark that onClick put on the end view.
 */
package com.fentadex.logistics.common.ui.fragment;

import com.fentadex.logistics.common.ui.widget.CityPickerPopup;

class EndClearListener implements CityPickerPopup.OnDismissCallback {
    private final SearchCargoesFragment owner;

    EndClearListener(SearchCargoesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed() {
        if (owner.editorCallback != null) {
            owner.editorCallback.onEndChanged(owner.endCode);
        }
        owner.endView.setSelected(false);
    }
}
