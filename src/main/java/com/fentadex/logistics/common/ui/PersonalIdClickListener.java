/*
 * Gives IdKeyboardInput the ID field and keyboard of RegisterThirdActivity; both are read from the
 * owner on each call, so they need not exist when the listener is built.
 */
package com.fentadex.logistics.common.ui;

import android.widget.TextView;

import com.fentadex.logistics.common.ui.widget.IdNumberKeyboard;

/** A tap on the ID field of RegisterThirdActivity opens the ID-number keyboard. */
class PersonalIdClickListener extends IdKeyboardInput {
    final RegisterThirdActivity owner;

    PersonalIdClickListener(RegisterThirdActivity owner) {
        this.owner = owner;
    }

    @Override
    TextView input() {
        return owner.personalIdEdit;
    }

    @Override
    IdNumberKeyboard keyboard() {
        // The keyboard is whatever the owner holds in its avatarPicker field.
        return owner.avatarPicker;
    }
}
