/*
 * Only the XML-inflation constructor exists, so this grid is made from layouts, not with a bare
 * Context in code.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The base layer's name for {@link com.fentadex.framework.uis.widgets.NoScrollGridView}. */
public class NoScrollGridView extends com.fentadex.framework.uis.widgets.NoScrollGridView {
    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
