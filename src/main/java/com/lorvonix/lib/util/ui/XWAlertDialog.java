/*
 * Builds and shows a deprecated confirm dialog through a fluent Builder. Setters only store
 * values; build() inflates the layout and fills in an optional icon, title and message. It always
 * wires an OK button and wires a cancel button only if a setNegativeButton overload was called.
 * Both buttons dismiss the dialog and then call their listener, and a back press or outside tap
 * also reaches cancelListener. show() builds and displays the dialog only when the context is an
 * Activity that is not finishing.
 */
package com.lorvonix.lib.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.lib.util.R;

@Deprecated
public class XWAlertDialog extends Dialog {

    @Deprecated
    public XWAlertDialog(Context context) {
        super(context);
    }

    @Deprecated
    public XWAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    @Deprecated
    public static class Builder {
        private CharSequence title;
        private CharSequence message;
        private CharSequence okText;
        private CharSequence cancelText;
        private Context ctx;
        /**
         * 0 means no icon; build() shows the icon view only for values above 0.
         */
        private int iconResId = 0;
        private boolean isCancelableFromOutSide = true;
        /**
         * Set by either setNegativeButton overload, even with null text and listener, so the
         * no-argument form adds a cancel button with the default label and no callback.
         */
        private boolean isCancelButtonSet = false;
        /**
         * The click handlers read these Builder fields when clicked, not when build() runs, so
         * setting a listener after build() still changes what an already built dialog calls.
         */
        OnConfirmListener confirmListener;
        OnCancelListener cancelListener;

        @Deprecated
        public Builder(Context ctx) {
            this.ctx = ctx;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int id) {
            this.iconResId = id;
            return this;
        }

        public Builder setMessage(CharSequence msg) {
            this.message = msg;
            return this;
        }

        public Builder setPositiveButton(CharSequence okText, OnConfirmListener listener) {
            this.okText = okText;
            this.confirmListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence cancelText, OnCancelListener listener) {
            this.cancelText = cancelText;
            this.cancelListener = listener;
            isCancelButtonSet = true;
            return this;
        }

        public Builder isCancelableFromOutSide(boolean cancelableFromOutSide) {
            this.isCancelableFromOutSide = cancelableFromOutSide;
            return this;
        }

        //set cancelButton
        public Builder setNegativeButton() {
            return setNegativeButton(null, null);
        }

        public XWAlertDialog build() {
            final XWAlertDialog dialog = new XWAlertDialog(ctx, R.style.XWDialogStyle);
            LayoutInflater inflater = LayoutInflater.from(ctx);
            final View layout = inflater.inflate(
                    R.layout.layout_xw_alert_dialog, null);
            // Without this branch the icon view keeps its layout visibility.
            if (iconResId > 0) {
                ImageView img = (ImageView) (layout.findViewById(R.id.info_icon));
                img.setVisibility(View.VISIBLE);
                img.setImageResource(iconResId);
            }
            TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
            // Only null hides the title; an empty non-null title stays visible with blank text.
            if (title != null) {
                tv_title.setText(title);
            } else {
                tv_title.setText("");
                tv_title.setVisibility(View.GONE);
            }

            // With no message the title gets 20 top and 30 bottom margin in pixels; the cast
            // requires the title's parent to be a LinearLayout.
            if (TextUtils.isEmpty(message)) {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_title
                        .getLayoutParams();
                params.bottomMargin = 30;
                params.topMargin = 20;
                tv_title.setLayoutParams(params);
            }

            if (!TextUtils.isEmpty(message)) {
                TextView tv_message = ((TextView) layout.findViewById(R.id.tv_msg));
                tv_message.setText(message);
                tv_message.setVisibility(View.VISIBLE);
            }

            TextView tv_ok = ((TextView) (layout.findViewById(R.id.btn_ok)));
            // Null or empty text falls back to the built-in default label; the same rule applies
            // to the cancel label below.
            if (!TextUtils.isEmpty(okText)) {
                tv_ok.setText(okText);
            } else {
                tv_ok.setText("确定");
            }
            tv_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismisses before the callback, so the listener runs with the dialog already
                    // closing.
                    dialog.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                }
            });
            if (isCancelButtonSet) {
                // Gives the OK button a different background only when two buttons share the row.
                tv_ok.setBackgroundResource(R.drawable.bg_button_with_left_bottom_round);
                TextView tv_cancel = ((TextView) (layout.findViewById(R.id.btn_cancel)));
                if (!TextUtils.isEmpty(cancelText)) {
                    tv_cancel.setText(cancelText);
                } else {
                    tv_cancel.setText("取消");
                }

                // The split line and cancel button are revealed only in this branch, so a dialog
                // without a negative button shows OK alone.
                layout.findViewById(R.id.img_split_line)
                        .setVisibility(View.VISIBLE);
                layout.findViewById(R.id.btn_cancel)
                        .setVisibility(View.VISIBLE);
                tv_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }
                });
            }
            dialog.setCanceledOnTouchOutside(isCancelableFromOutSide);
            dialog.setContentView(layout);

            // Fires on back press or outside tap (when allowed), not on dismiss(), so pressing the
            // cancel button calls onCancel once, not twice.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            });
            return dialog;
        }

        @Deprecated
        public void show() {
            XWAlertDialog dialog = build();
            // A non-Activity context or a finishing Activity means the built dialog is dropped
            // without being shown.
            if (ctx instanceof Activity && !((Activity) ctx).isFinishing()) dialog.show();
        }
    }

    @Deprecated
    public interface OnCancelListener {
        public abstract void onCancel();
    }

    @Deprecated
    public interface OnConfirmListener {
        public abstract void onConfirm();
    }
}
