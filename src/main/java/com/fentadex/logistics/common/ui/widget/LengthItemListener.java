/*
 * Handles taps in the truck length popup. An out-of-range index is ignored. The entry whose value
 * is -2 opens a custom length input dialog, which is created once and then reused. Any other value
 * is stored as the selected length and reported with its formatted label.
 */
package com.fentadex.logistics.common.ui.widget;

class LengthItemListener implements SingleSelectPopup.OnIndexSelectListener {

    final TruckLengthSelector owner;

    LengthItemListener(TruckLengthSelector owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index < 0 || index >= owner.lengths.length) {
            return;
        }
        float value = owner.lengthAt(index);
        if (value == -2) {
            if (owner.customInput == null) {
                owner.customInput = owner.new CustomLengthInput(owner.getContext());
            }
            owner.customInput.show();
        } else {
            owner.selectedLength = value;
            if (owner.lengthListener != null) {
                owner.lengthListener.onLengthSelected(value, TruckLengthSelector.formatLength(value));
            }
        }
    }
}
