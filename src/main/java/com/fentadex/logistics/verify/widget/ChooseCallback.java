/*
 * Receives the item picked in a chooser that ChooserClickListener opened. It writes the item's
 * converted text into the row's edit field, then passes the item on to the caller's listener if
 * one was given.
 */
package com.fentadex.logistics.verify.widget;

import com.lorvonix.lib.viewholder.chooser.IChooser;

class ChooseCallback implements IChooser.OnChooseListener {
    final ChooserClickListener clickListener;

    ChooseCallback(ChooserClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onChoose(IChooser iChooser, Object o) {
        clickListener.row.editView.setText((CharSequence) clickListener.converter.convert(o));
        if (clickListener.listener != null) {
            clickListener.listener.onChoose(iChooser, o);
        }
    }
}
