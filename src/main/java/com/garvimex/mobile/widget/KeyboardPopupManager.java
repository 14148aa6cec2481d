/*
 * Creates full-width, wrap-height popups for a KeyboardView and tracks them in a static list. Each
 * call prunes popups that are no longer showing, and the newest popup is kept as the current one.
 */
package com.garvimex.mobile.widget;

import android.inputmethodservice.KeyboardView;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public final class KeyboardPopupManager {
    /**
     * 私有化 构造器
     */
    private KeyboardPopupManager() {
    }

    private static PopupWindow currentPopup = null;

    protected static final List<PopupWindow> popups = new ArrayList<PopupWindow>();

    public static synchronized PopupWindow createKeyboardPopup(KeyboardView keyboardView) {

        // Drop popups that are no longer showing so they and their views can be released.
        for (int i = popups.size() - 1; i >= 0; i--) {
            if (!popups.get(i).isShowing()) {
                popups.remove(i);
            }
        }

        currentPopup = new PopupWindow(keyboardView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popups.add(currentPopup);
        return currentPopup;
    }

}
