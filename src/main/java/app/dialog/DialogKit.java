/*
 * Nests a builder that extends AlertDialog.Builder with methods returning DialogBuilder, so calls
 * chain without casts; build creates the dialog without showing it.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the pickers' dialogs.
 */
public class DialogKit {

    public static class DialogBuilder extends AlertDialog.Builder {

        public DialogBuilder(Context context) {
            super(context);
        }

        public DialogBuilder title(CharSequence title) {
            setTitle(title);
            return this;
        }

        public DialogBuilder positiveButton(int textId, DialogInterface.OnClickListener listener) {
            // textId is a string resource id.
            setPositiveButton(textId, listener);
            return this;
        }

        public Dialog build() {
            return create();
        }
    }
}
