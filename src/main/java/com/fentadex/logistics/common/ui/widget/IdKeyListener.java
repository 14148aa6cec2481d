/*
 * Key listener that limits typed characters to ACCEPTED.
 */
package com.fentadex.logistics.common.ui.widget;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Key input of an ID-card number: digits and the check letter X.
 */
class IdKeyListener extends NumberKeyListener {
    /**
     * Both cases of X are accepted. TYPE_CLASS_TEXT lets the soft keyboard offer letters, which a
     * number input type would not.
     */
    private static final char[] ACCEPTED = "0123456789Xx".toCharArray();
    final ModifyPhoneItem item;

    IdKeyListener(ModifyPhoneItem item) {
        this.item = item;
    }

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
