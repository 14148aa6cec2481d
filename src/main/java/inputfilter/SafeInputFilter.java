/*
 * Returns null when every character of the edit passes, which keeps the edit as typed. Otherwise
 * it returns a copy without the dropped characters.
 */
package inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops characters the servers cannot store: emoji and other symbols outside
 * the basic plane (surrogate pairs) and the other-symbol category.
 */
public class SafeInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            boolean unsafe = type == Character.SURROGATE || type == Character.OTHER_SYMBOL;
            // The builder is made at the first dropped character, holding the characters before
            // it; later kept characters are appended. For "a😀b", 'a' passes, the high surrogate
            // starts "a", the low surrogate is skipped and 'b' gives "ab".
            if (unsafe && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!unsafe && kept != null) {
                kept.append(c);
            }
        }
        // null keeps the source unchanged.
        return kept;
    }
}
