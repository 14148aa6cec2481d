/*
 * Passes both standard view constructors through to the same-named framework list.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The base layer's name for {@link com.fentadex.framework.uis.widgets.NoscrollListView}. */
public class NoScrollListView extends com.fentadex.framework.uis.widgets.NoscrollListView {
    /**
     * For creating the list in code; the other constructor is used when inflating XML.
     */
    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
