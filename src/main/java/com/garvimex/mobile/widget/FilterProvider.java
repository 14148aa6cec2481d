/*
 * Declares three mode constants, plus callbacks that bind a view at a position, report its item
 * type and create a Filter per mode.
 */
package com.garvimex.mobile.widget;

import android.view.View;
import android.widget.Filter;

public interface FilterProvider {

    static public final int MODE_FIRST  = 0;

    static public final int MODE_SECOND = 1;

    static public final int MODE_THIRD  = 2;

    public abstract void bindView(View view, int position);

    public abstract int getItemType(int position);

    public abstract Filter createFilter(int mode);

}
