/*
 * Subclasses name only the field and the keyboard. Both are fetched again on every callback, so
 * the owner must have set them before the first tap.
 */
package com.fentadex.logistics.common.ui;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.fentadex.logistics.common.ui.widget.IdNumberKeyboard;

/**
 * The ID-number field of the older authentication screens and its IdNumberKeyboard: a tap on the
 * field opens the keyboard instead of the system one, keys are typed into the field.
 */
abstract class IdKeyboardInput implements IdNumberKeyboard.IdNumberKeyCallback, View.OnClickListener {

    abstract TextView input();

    abstract IdNumberKeyboard keyboard();

    @Override
    public void onClick(View v) {
        TextView input = input();
        // TYPE_NULL stops the field from asking for the system keyboard again.
        input.setInputType(InputType.TYPE_NULL);
        InputMethodManager manager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides a system keyboard already open over the window before the custom one is shown.
        manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        keyboard().show();
    }

    @Override
    public void onKeyInput(String number) {
        // Keys are always added at the end; the caret position is not used.
        input().append(number);
    }

    @Override
    public void onConfirm() {
        keyboard().dismiss();
    }

    @Override
    public void onDelete() {
        CharSequence text = input().getText();
        // An empty field is left alone, which avoids subSequence(0, -1); otherwise one character
        // is cut, so "12X" becomes "12".
        if (!TextUtils.isEmpty(text)) {
            input().setText(text.subSequence(0, text.length() - 1));
        }
    }

    @Override
    public void onClear() {
        // Null empties the field.
        input().setText(null);
    }
}
