/*
 * Relays the keyboard PopupWindow's dismissal to the listener set through
 * IdNumberKeyboard.setOnDismissListener. The field is read at dismiss time, so a listener set
 * after construction still gets the call.
 */
package com.fentadex.logistics.common.ui.widget;

import android.widget.PopupWindow;

class IdNumberDismissListener implements PopupWindow.OnDismissListener {

    final IdNumberKeyboard popup;

    IdNumberDismissListener(IdNumberKeyboard popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        if (popup.dismissListener != null) {
            popup.dismissListener.onDismiss();
        }
    }
}
