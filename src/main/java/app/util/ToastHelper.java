/*
 * Shows short toasts through one shared instance; a null context or null text makes the call do
 * nothing rather than throw.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the ETC SDK's short messages.
 */
public class ToastHelper {

    private static final ToastHelper INSTANCE = new ToastHelper();

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    public void showCustomToast(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToastRes(Context context, int resId) {
        if (context != null) {
            // An unknown resId makes Android throw Resources.NotFoundException.
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
