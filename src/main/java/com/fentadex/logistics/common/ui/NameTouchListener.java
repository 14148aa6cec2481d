/*
 * Set as the touch listener of a name field, it dismisses the shared ID-number keyboard on every
 * touch.
 */
package com.fentadex.logistics.common.ui;

import android.view.MotionEvent;
import android.view.View;

import com.fentadex.logistics.common.ui.widget.IdNumberKeyboard;

/** A touch on the name field closes the ID-number keyboard, so the system keyboard can type. */
class NameTouchListener implements View.OnTouchListener {
    final IdNumberKeyboard keyboard;

    NameTouchListener(IdNumberKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        keyboard.dismiss();
        // Returning false leaves the touch unconsumed, so the field still takes focus and places
        // its cursor as usual.
        return false;
    }
}
