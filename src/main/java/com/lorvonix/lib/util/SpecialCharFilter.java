/*
 * Input filter that removes surrogate characters, both halves of a supplementary character, and
 * OTHER_SYMBOL characters from inserted text.
 */
package com.lorvonix.lib.util;

import android.text.InputFilter;
import android.text.Spanned;

/** Drops emoji and other symbol characters from typed text. */
public class SpecialCharFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean special = Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL;
            // Nothing is copied until the first special character; the builder then starts with
            // the text before it. If none occurs, kept stays null, which tells the framework to
            // accept the source unchanged. E.g. "a", a surrogate pair, "b" gives "ab".
            if (special && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!special && kept != null) {
                kept.append(c);
            }
        }
        return kept;
    }
}
