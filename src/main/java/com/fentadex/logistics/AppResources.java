/*
 * The array is the same reference as R.styleable.NoPaddingTextView, and the private constructor
 * keeps the holder from being created.
 */
package com.fentadex.logistics;

/**
 * Styleable holder under the name NoPaddingTextView reads; the values are the generated R ones.
 */
public final class AppResources {
    public static final class Styleables {
        public static final int[] NoPaddingTextView = R.styleable.NoPaddingTextView;
    }

    private AppResources() {
    }
}
