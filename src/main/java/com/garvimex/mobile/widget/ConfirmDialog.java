/*
 * Builds a dialog with a hidden title, a message and two buttons, and sets up its layout once in
 * the constructor so that the setters can be called at once. Callers fill in the texts and click
 * listeners, and the title appears only through setTitleVisible.
 */
package com.garvimex.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fe.AppResources;

/** Two-button confirmation dialog: optional title, a message, a negative and a positive button. */
public class ConfirmDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;

    public ConfirmDialog(Context context) {
        super(context, AppResources.StyleRes2.edit_AlertDialog_style);
        // Runs the layout setup now, so every view field is non-null before any setter is called.
        create();
    }

    @Override
    public void create() {
        // A non-null title view means the layout is already in place, so later calls to create
        // leave the views and their texts as they are.
        if (titleView != null) return;
        setContentView(AppResources.LayoutIds.garvimex_confirm_dialog);
        titleView = (TextView) findViewById(AppResources.IdRes2.dialog_title);
        messageView = (TextView) findViewById(AppResources.IdRes2.dialog_message);
        negativeButton = (Button) findViewById(AppResources.IdRes2.dialog_negative);
        positiveButton = (Button) findViewById(AppResources.IdRes2.dialog_positive);
        // The title starts hidden, and setTitle alone does not show it.
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only the text view changes, not the window title, and its visibility stays as
        // setTitleVisible left it.
        titleView.setText(title);
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /** Empty text keeps the button's default word. */
    public void setPositiveText(String text) {
        if (text != null && text.length() > 0) positiveButton.setText(text);
    }

    /**
     * Null or empty text leaves the negative button's current word in place.
     */
    public void setNegativeText(String text) {
        if (text != null && text.length() > 0) negativeButton.setText(text);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }
}
