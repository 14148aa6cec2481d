/*
 * Android helpers for the album screens: a progress dialog, dp-to-pixel conversion and string
 * lookup.
 */
package com.lorvonix.lib.album.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public final class Util {

    private Util() {
    }

    public static Dialog createSimpleProgressDialog(Context context, int messageId, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(messageId));
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static int getPxByDp(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives
        // 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getStringRes(Context context, int id) {
        return context.getString(id);
    }
}
