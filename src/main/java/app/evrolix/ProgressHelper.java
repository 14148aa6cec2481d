/*
 * Shows at most one non-cancelable progress dialog per helper at a time, dimmed and sized to the
 * screen, and dismisses it on request.
 */
package app.evrolix;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ProgressHelper {
    private ProgressDialog progressDialog;

    /**
     * Each call closes any dialog still showing before replacing the stored one.
     */
    public void show(Context context, String message) {
        // Closes the old dialog so it does not stay on screen after its reference is replaced.
        dismiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The window attributes are changed after show(); on a display 1080 pixels wide, the
        // dialog becomes 864 pixels wide at 70% opacity.
        DisplayMetrics dm = new DisplayMetrics();
        progressDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        lp.alpha = 0.7f;
        lp.width = dm.widthPixels * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        progressDialog.getWindow().setAttributes(lp);
    }

    public void dismiss() {
        // Does nothing when no dialog was ever created or it is already closed; the reference is
        // kept either way.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
