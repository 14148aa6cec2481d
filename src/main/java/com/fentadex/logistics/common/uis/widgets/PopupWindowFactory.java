/*
 * Builds a wrap-content PopupWindow around the given layout with a transparent background that
 * takes neither touches nor focus, so input goes to the windows beneath it. Only whether outside
 * touches are watched is left to the caller.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupWindowFactory {
    public static PopupWindow createPopupWindow(Context context, View layout, boolean outsideTouchable) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(layout);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(false);
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setFocusable(false);

        return popupWindow;
    }

}
