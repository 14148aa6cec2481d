/*
 * Builds the app's alert dialogs in code, with no layout file. The Builder only stores settings.
 * create() turns them into a vertical view tree in a fixed order: close mark, icon, title,
 * message, custom view, then a row holding the negative and positive buttons. It adds each part
 * only when it was set. Every button runs its checker first; only when the checker allows it does
 * the dialog close and the button's listener get called. show() is create() followed by showing
 * the dialog.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.DialogHost;

/**
 * The app's alert dialog: optional icon, title, message or custom view, a close button and up to
 * two buttons. A button's checker may keep the dialog open (see {@link DialogHost.ButtonValidator}).
 */
public class XWAlertDialog extends DialogHost {

    public XWAlertDialog(Context context) {
        super(context);
    }

    /** A dialog with the message and one "确定" button that closes it. */
    public static XWAlertDialog simpleAlert(Context context, CharSequence message) {
        // The listener is null, so the "确定" button only closes the dialog. No checker is set, so
        // nothing can keep it open.
        return new Builder(context).setMessage(message).setPositiveButton("确定", null).create();
    }

    /**
     * The setters only record values and return the builder, so they can be chained in any order.
     * Nothing is read until create(), and each create() call builds a new dialog from the current
     * values.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private int iconId;
        private View view;
        /**
         * Dialogs can be cancelled by default unless setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private boolean showCloseBtn;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveIconId;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Only the positive button uses a checker. The negative button is built with a null
         * checker, so it always closes the dialog.
         */
        private DialogHost.ButtonValidator<XWAlertDialog> positiveChecker;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setShowCloseBtn(boolean showCloseBtn) {
            this.showCloseBtn = showCloseBtn;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveIcon(int iconId) {
            this.positiveIconId = iconId;
            return this;
        }

        /** Runs before the positive button's listener; false keeps the dialog open. */
        public Builder setPositiveChecker(DialogHost.ButtonValidator<XWAlertDialog> checker) {
            this.positiveChecker = checker;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public XWAlertDialog create() {
            final XWAlertDialog dialog = new XWAlertDialog(context);
            // Android requires window features to be requested before content is added, so this
            // call has to come before setContentView further down.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Converts 16 dp to pixels and truncates. At density 2.0 this gives 32 px of padding
            // around the content, and the message gets pad / 2 = 16 px above and below.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            root.setBackgroundColor(Color.WHITE);
            // The close mark calls cancel(), not dismiss(). Android allows cancel() even when
            // setCancelable(false), so this mark can still close a non-cancelable dialog.
            if (showCloseBtn) {
                TextView close = new TextView(context);
                close.setText("×");
                close.setTextSize(20);
                close.setGravity(Gravity.END);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                root.addView(close);
            }
            if (iconId != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(iconId);
                root.addView(icon);
            }
            // TextUtils.isEmpty treats null and "" alike, so an empty title adds no view. The same
            // rule holds for the message below.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setTextColor(Color.BLACK);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextColor(Color.DKGRAY);
                messageView.setPadding(0, pad / 2, 0, pad / 2);
                root.addView(messageView);
            }
            // The custom view goes after the message and does not replace it, so both can appear
            // together.
            if (view != null) {
                root.addView(view);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Buttons are added only when their text is non-null; an empty string still makes a
            // button. The negative button is added first, so it sits on the left. Width 0 with
            // weight 1 makes the buttons share the row equally.
            if (negativeText != null) {
                buttons.addView(button(dialog, negativeText, 0, null, negativeListener, DialogInterface.BUTTON_NEGATIVE),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            if (positiveText != null) {
                buttons.addView(button(dialog, positiveText, positiveIconId, positiveChecker, positiveListener, DialogInterface.BUTTON_POSITIVE),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            // When neither button has text, the empty row is left out and no blank space is added
            // under the content.
            if (buttons.getChildCount() > 0) {
                root.addView(buttons);
            }
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            // This is the only dismiss listener set, and it runs on every dismissal: button, close
            // mark or cancel.
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            return dialog;
        }

        /**
         * Makes one dialog button. A click asks the checker, if there is one, then dismisses the
         * dialog, then calls the listener with which (BUTTON_NEGATIVE or BUTTON_POSITIVE).
         */
        private Button button(final XWAlertDialog dialog, CharSequence text, int iconId,
                              final DialogHost.ButtonValidator<XWAlertDialog> checker,
                              final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(text);
            if (iconId != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the checker returns false, the click does nothing more: the dialog
                    // stays open and the listener is not called.
                    if (checker == null || checker.onConfirm(dialog)) {
                        // The dialog is dismissed before the listener runs, so the listener's work
                        // happens after the close has been requested.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                }
            });
            return button;
        }

        /**
         * Returns the dialog that is now showing, so the caller can dismiss it later.
         */
        public XWAlertDialog show() {
            XWAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
