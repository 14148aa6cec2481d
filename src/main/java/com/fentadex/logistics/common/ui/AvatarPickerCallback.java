/*
 * Points IdKeyboardInput at RegisterThirdActivity's personalIdEdit field and its avatarPicker
 * keyboard; both are read from the owner on each call, so views replaced later are still found.
 */
package com.fentadex.logistics.common.ui;

import android.widget.TextView;

import com.fentadex.logistics.common.ui.widget.IdNumberKeyboard;

/** Types the keys of the ID-number keyboard into the ID field of RegisterThirdActivity. */
class AvatarPickerCallback extends IdKeyboardInput {
    final RegisterThirdActivity owner;

    AvatarPickerCallback(RegisterThirdActivity owner) {
        this.owner = owner;
    }

    @Override
    TextView input() {
        return owner.personalIdEdit;
    }

    @Override
    IdNumberKeyboard keyboard() {
        return owner.avatarPicker;
    }
}
