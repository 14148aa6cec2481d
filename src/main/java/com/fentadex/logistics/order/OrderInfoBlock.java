/*
 * Plain LinearLayout subclass with only the XML-inflation constructor, adding no behaviour.
 */
package com.fentadex.logistics.order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class OrderInfoBlock extends LinearLayout {
    public OrderInfoBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
