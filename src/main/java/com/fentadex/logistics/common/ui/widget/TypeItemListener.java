/*
 * Handles a tap in the truck type popup by ignoring out-of-range indexes. Otherwise, if the owner
 * has a listener, it passes that listener the matching type code and the entry's text.
 */
package com.fentadex.logistics.common.ui.widget;

class TypeItemListener implements SingleSelectPopup.OnIndexSelectListener {

    final TruckTypeSelector owner;

    TypeItemListener(TruckTypeSelector owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index < 0 || index >= owner.types.length) {
            return;
        }
        if (owner.typeListener != null) {
            int type = TruckTypeSelector.toTruckTypeCode(index);
            owner.typeListener.onTypeSelected(type, owner.types[index]);
        }
    }
}
