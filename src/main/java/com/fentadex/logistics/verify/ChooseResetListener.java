/*
 * Listener on the truck-length picker. When the OTHER entry is chosen, it clears the picker's
 * choice and opens the row's edit box with empty text. The length the user then types is turned
 * into a choice by LengthChangeListener.
 */
package com.fentadex.logistics.verify;

import com.fentadex.logistics.verify.data.TruckLength;
import com.lorvonix.lib.viewholder.chooser.IChooser;

class ChooseResetListener implements IChooser.OnChooseListener<TruckLength> {
    final CarInfoFragment fragment;

    ChooseResetListener(CarInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChoose(IChooser<TruckLength> holder, TruckLength item) {
        if (TruckLength.OTHER.equals(item)) {
            fragment.lengthPicker.setChosen(null);
            fragment.lengthRow.showEdit("");
        }
    }
}
