/*
 * Builder that collects gravity, content view and dismiss listener. Then show creates, shows and
 * returns a fresh untitled Dialog; each show call makes a new dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

/**
 * A plain dialog around one content view, placed by gravity.
 */
public class CommonDialog {

    public static class Builder {
        private final Context context;
        private int gravity = android.view.Gravity.CENTER;
        private View view;
        private DialogInterface.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public Dialog show() {
            Dialog dialog = new Dialog(context);
            // Must come before setContentView, which Android requires for window features.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With no view set, the dialog opens empty.
            if (view != null) {
                dialog.setContentView(view);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                // Placement is skipped when the dialog has no window.
                window.setGravity(gravity);
            }
            // A null listener is passed as is, leaving the dialog without one.
            dialog.setOnDismissListener(onDismissListener);
            dialog.show();
            return dialog;
        }
    }
}
