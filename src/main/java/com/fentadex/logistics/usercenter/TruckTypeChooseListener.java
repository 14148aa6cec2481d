/*
 * Chooser listener that, when the OTHER truck length is picked, clears the chosen length and opens
 * the length row for free text input with an empty value; other choices do nothing here.
 */
package com.fentadex.logistics.usercenter;

import com.fentadex.logistics.verify.data.TruckLength;
import com.lorvonix.lib.viewholder.chooser.IChooser;

class TruckTypeChooseListener implements IChooser.OnChooseListener {
    final TruckInputBlock block;

    TruckTypeChooseListener(TruckInputBlock block) {
        this.block = block;
    }

    @Override
    public void onChoose(IChooser chooser, Object choice) {
        onTypeChosen((IChooser<TruckLength>) chooser, (TruckLength) choice);
    }

    public void onTypeChosen(IChooser<TruckLength> chooser, TruckLength choice) {
        if (TruckLength.OTHER.equals(choice)) {
            block.lengthChooser.setChosen(null);
            block.lengthRow.showEdit("");
        }
    }
}
