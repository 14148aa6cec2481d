/*
 * Click handler for a ChooseRow. Each click opens the chooser with a fresh ChooseCallback, which
 * uses the row, converter and optional listener kept here once the user picks an item.
 */
package com.fentadex.logistics.verify.widget;

import android.view.View;

import app.async.Converter;

import com.lorvonix.lib.viewholder.chooser.IChooser;

class ChooserClickListener implements View.OnClickListener {
    final ChooseRow row;
    final IChooser chooser;
    final Converter converter;
    final IChooser.OnChooseListener listener;

    ChooserClickListener(ChooseRow row, IChooser chooser, Converter converter, IChooser.OnChooseListener listener) {
        this.row = row;
        this.chooser = chooser;
        this.converter = converter;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        chooser.show(new ChooseCallback(this));
    }
}
