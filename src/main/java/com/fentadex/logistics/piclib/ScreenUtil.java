/*
 * Returns the width in pixels from the display metrics of the given context's resources.
 */
package com.fentadex.logistics.piclib;

import android.content.Context;

/**
 * Screen size helpers for the picker dialog.
 */
class ScreenUtil {

    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
