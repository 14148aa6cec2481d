/*
 * Thin wrapper over AlertDialog.Builder. Its Builder fills the button slots in the order of the
 * calls and then shows the dialog.
 */
package com.fentadex.logistics.common.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialog with up to three buttons, added in order as positive, negative and neutral.
 */
public class CommonDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;
        private int buttonCount;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder addButton(String text, DialogInterface.OnClickListener listener) {
            // buttonCount rises on every call, so the first button is positive, the second
            // negative and every later one neutral. A fourth call replaces the third, since
            // AlertDialog.Builder keeps one button per slot.
            switch (buttonCount++) {
                case 0:
                    builder.setPositiveButton(text, listener);
                    break;
                case 1:
                    builder.setNegativeButton(text, listener);
                    break;
                default:
                    builder.setNeutralButton(text, listener);
                    break;
            }
            return this;
        }

        public Dialog show() {
            // Building and showing happen in one step, so the message and buttons must be set
            // first.
            return builder.show();
        }
    }
}
