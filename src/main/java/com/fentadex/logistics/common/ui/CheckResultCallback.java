/*
 * Points IdKeyboardInput at CheckIDCardAuthActivity's idNumberText field and its checkWidget
 * keyboard; both are read from the owner on every call, not cached.
 */
package com.fentadex.logistics.common.ui;

import android.widget.TextView;

import com.fentadex.logistics.common.ui.widget.IdNumberKeyboard;

/** Types the keys of the ID-number keyboard into the ID field of CheckIDCardAuthActivity. */
class CheckResultCallback extends IdKeyboardInput {
    final CheckIDCardAuthActivity owner;

    CheckResultCallback(CheckIDCardAuthActivity owner) {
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
