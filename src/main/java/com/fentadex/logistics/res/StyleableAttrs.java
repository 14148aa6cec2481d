/*
 * Re-exposes two generated R.styleable arrays as public constants so that the views can read their
 * attributes by index through this class. The private constructor stops instances from being made.
 */
package com.fentadex.logistics.res;

import com.fentadex.logistics.R;

/**
 * Attribute arrays of the views that read their attributes by index (LoadingView:
 * color, stroke width, sweep angle, padding; ModifyPhoneItem: title, hint, input kind, editable).
 */
public final class StyleableAttrs {
    public static final int[] LoadingView = R.styleable.LoadingView;
    public static final int[] ModifyPhoneItem = R.styleable.ModifyPhoneItem;

    private StyleableAttrs() {
    }
}
