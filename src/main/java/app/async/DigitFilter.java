/*
 * Input filter that keeps only digits and uppercase 'X' from typed or pasted text and drops every
 * other character.
 */
package app.async;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.io.IOException;

/**
 * 只允许输入数字和 'X'
 */
public class DigitFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start,
                               int end, Spanned dest, int dstart, int dend) {
        // Stays null while every character is allowed. Returning null tells the text view to
        // accept the input unchanged.
        Appendable sb = null;
        int i = start, j = i;
        // j marks the start of the current run of allowed characters, and each rejected character
        // flushes the run before it. Example: for "12a3", 'a' appends "12" and sets j to 3, then
        // the tail "3" is appended after the loop, giving "123".
        for (; i < end; i++) {
            char ch = source.charAt(i);
            if (!Character.isDigit(ch) && ch != 'X') {
                if (sb == null) {
                    if (source instanceof Spanned) {
                        sb = new SpannableStringBuilder();
                    } else {
                        sb = new StringBuilder();
                    }
                }
                if (i > j) {
                    try {
                        sb.append(source.subSequence(j, i));
                    } catch (IOException e) {
                        // won't happen
                    }
                }
                j = i + 1;
            }
        }
        if (sb != null && i > j) {
            try {
                sb.append(source.subSequence(j, i));
            } catch (IOException e) {
                // won't happen
            }
        }
        return (CharSequence) sb;
    }
}
