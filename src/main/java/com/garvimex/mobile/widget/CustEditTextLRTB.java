/*
 * Wraps a single-line EditText in a LinearLayout and passes text, hint, colours, horizontal
 * padding and enabled state through to it, reading text and hint back the same way. Touch handling
 * goes on the inner field, not on the layout, through the two setOnTouchListener overloads. Each
 * overload replaces the listener that the other one set.
 */
package com.garvimex.mobile.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Labelled input row: a LinearLayout that holds one EditText (the "child") and forwards text,
 * hint, colours, padding and enabled state to it. A touch listener set through one of the two
 * callback types receives the touches of the field (e.g. to open a picker instead of typing):
 * a TouchCallback every touch event, an OnDrawableTouchListener once per tap.
 */
public class CustEditTextLRTB extends LinearLayout {
    public interface OnDrawableTouchListener {
        boolean onDrawableTouch(View view, MotionEvent event);
    }

    public interface TouchCallback {
        boolean onTouch(View view, MotionEvent event);
    }

    private final EditText child;

    public CustEditTextLRTB(Context context) {
        this(context, null);
    }

    public CustEditTextLRTB(Context context, AttributeSet attrs) {
        super(context, attrs);
        child = new EditText(context);
        child.setSingleLine(true);
        // Colour 0 is fully transparent, so the field draws no background of its own and the row
        // behind it shows through.
        child.setBackgroundColor(0);
        // Fills the row's width and takes only the height the text needs.
        addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChildText(CharSequence text) {
        child.setText(text);
    }

    public void setChildHint(String hint) {
        child.setHint(hint);
    }

    /** Hint colour, then text colour. */
    public void setChildColors(int hintColor, int textColor) {
        child.setHintTextColor(hintColor);
        child.setTextColor(textColor);
    }

    /** Left and right padding of the field in px. */
    public void setChildPadding(int left, int right) {
        // Top and bottom padding are read back and kept, so only the horizontal insets change.
        child.setPadding(left, child.getPaddingTop(), right, child.getPaddingBottom());
    }

    public void setEnable(boolean enabled) {
        child.setEnabled(enabled);
    }

    public Editable getText() {
        return child.getText();
    }

    public String getHint() {
        CharSequence h = child.getHint();
        // A field with no hint yields an empty string instead of null.
        return h == null ? "" : h.toString();
    }

    /**
     * These overloads take the custom interfaces, so View.setOnTouchListener on the row itself
     * stays separate and unchanged.
     */
    public void setOnTouchListener(final OnDrawableTouchListener listener) {
        // Down and move events return false without calling the listener, so the EditText still
        // handles them. On ACTION_UP the listener's answer decides whether the field's own
        // handling of the lift is skipped.
        child.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // once per tap: when the finger lifts
                return event.getAction() == MotionEvent.ACTION_UP && listener.onDrawableTouch(v, event);
            }
        });
    }

    public void setOnTouchListener(final TouchCallback listener) {
        child.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the callback, and a true result stops the EditText from
                // handling that event.
                return listener.onTouch(v, event);
            }
        });
    }
}
