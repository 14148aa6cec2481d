/*
 * Binds IdKeyboardInput to AuthenticateRequiredActivity: the field is idEdit and the keyboard is
 * tagSelector, and both are read from the activity on each call.
 */
package com.fentadex.logistics.common.ui;

import android.widget.TextView;

import com.fentadex.logistics.common.ui.widget.IdNumberKeyboard;

/** A tap on the ID field of AuthenticateRequiredActivity opens the ID-number keyboard. */
class IdClickListener extends IdKeyboardInput {
    final AuthenticateRequiredActivity owner;

    IdClickListener(AuthenticateRequiredActivity owner) {
        this.owner = owner;
    }

    @Override
    TextView input() {
        return owner.idEdit;
    }

    @Override
    IdNumberKeyboard keyboard() {
        return owner.tagSelector;
    }
}
