/*
 * Binds IdKeyboardInput to AuthenticateRequiredActivity by returning its ID field and keyboard
 * view. Both getters read the owner's fields on every call, so they see whatever views the
 * activity has assigned by then.
 */
package com.fentadex.logistics.common.ui;

import android.widget.TextView;

import com.fentadex.logistics.common.ui.widget.IdNumberKeyboard;

/** Types the keys of the ID-number keyboard into the ID field of AuthenticateRequiredActivity. */
class TagSelectListener extends IdKeyboardInput {
    final AuthenticateRequiredActivity owner;

    TagSelectListener(AuthenticateRequiredActivity owner) {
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
