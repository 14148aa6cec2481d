/*
 * Builds styled text by joining segments with a separator token. The token goes only between
 * non-empty segments and is colored with the token color. Each segment gets its own foreground
 * color span when a non-zero color is given.
 */
package common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class ColoredTextBuilder {

    private SpannableStringBuilder spannable;
    private String token;
    private int tokenLength;
    private int tokenColor;

    public ColoredTextBuilder(String token, int tokenColor) {
        spannable = new SpannableStringBuilder();
        // An empty or null separator is rejected up front because every later append depends on
        // its length.
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("token is null");
        }
        this.token = token;
        this.tokenLength = token.length();
        this.tokenColor = tokenColor;
    }

    public ColoredTextBuilder append(String s) {
        return append(s, 0);
    }

    public ColoredTextBuilder append(String s, int color) {
        // Null or empty segments are skipped entirely, so they add no separator either.
        if (!TextUtils.isEmpty(s)) {
            int len = spannable.length();
            if (len == 0) {
                spannable.append(s);
                // A color of 0 means no span, so the segment keeps the default text color.
                if (color != 0) {
                    spannable.setSpan(new ForegroundColorSpan(color),
                            0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                spannable.append(token);
                // With the token " | " and existing text of length 5, the token span covers 5 to 8
                // and the segment span starts at 8; EXCLUSIVE_EXCLUSIVE stops spans from
                // stretching over text appended later.
                spannable.setSpan(new ForegroundColorSpan(tokenColor),
                        len, tokenLength + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.append(s);
                if (color != 0) {
                    spannable.setSpan(new ForegroundColorSpan(color),
                            len + tokenLength, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return this;
    }

    public SpannableStringBuilder getText() {
        return spannable;
    }
}
