/*
 * Key listener on the ID-number keyboard's content view that lets the MENU key close the popup.
 */
package com.fentadex.logistics.common.ui.widget;

import android.view.KeyEvent;
import android.view.View;

class IdNumberKeyListener implements View.OnKeyListener {

    final IdNumberKeyboard popup;

    IdNumberKeyListener(IdNumberKeyboard popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on the first down event of MENU. Auto-repeats and the key release fall through
        // and return false, so they are not consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU
                && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (popup.popup != null && popup.popup.isShowing()) {
                popup.popup.dismiss();
            }
            return true;
        }
        return false;
    }
}
