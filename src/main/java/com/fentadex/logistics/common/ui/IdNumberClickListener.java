/*
 * Same binding as IdClickListener but for CheckIDCardAuthActivity, typing into idNumberText with
 * the checkWidget keyboard, both read from the activity on each callback.
 */
package com.fentadex.logistics.common.ui;

import android.widget.TextView;

import com.fentadex.logistics.common.ui.widget.IdNumberKeyboard;

/** A tap on the ID field of CheckIDCardAuthActivity opens the ID-number keyboard. */
class IdNumberClickListener extends IdKeyboardInput {
    final CheckIDCardAuthActivity owner;

    IdNumberClickListener(CheckIDCardAuthActivity owner) {
        this.owner = owner;
    }

    @Override
    TextView input() {
        return owner.idNumberText;
    }

    @Override
    IdNumberKeyboard keyboard() {
        return owner.checkWidget;
    }
}
