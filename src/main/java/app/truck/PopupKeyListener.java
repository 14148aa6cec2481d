/*
 * Listens for keys on the truck number popup's content. It consumes the first down event of the
 * menu key and dismisses the popup's window if it is showing; every other key is left unhandled.
 */
package app.truck;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
    final TruckNumberPopup popup;

    PopupKeyListener(TruckNumberPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_MENU &&
                event.getRepeatCount() == 0 &&
                event.getAction() == KeyEvent.ACTION_DOWN) {

            if (popup.popupWindow != null && popup.popupWindow.isShowing()) {
                popup.popupWindow.dismiss();
            }
            // The menu key is reported as handled even when the window is already closed.
            handled = true;
        }
        return handled;
    }
}
