/*
 * TextView that starts hidden and fills itself from the points service. Refresh fetches display
 * text, while refreshForEvent and refreshForOrder record a points event and show the text that the
 * save returns. Each request is skipped when the points switch is off.
 */
package com.fentadex.commonbusiness.points.div;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fentadex.commonbusiness.points.PointsRequests;
import com.fentadex.commonbusiness.points.PointsTextHelper;

public class PointsTextView extends TextView {
    boolean shown = false;

    public PointsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // shown is always false in the constructor, so every instance starts GONE until a reply
        // with text or a call to show() makes it visible.
        if (!shown) {
            setVisibility(GONE);
        }
    }

    public void show() {
        shown = true;
        setVisibility(VISIBLE);
    }

    public void refresh(int eventType) {
        if (PointsTextHelper.isPointsEnabled()) {
            PointsRequests.getPointsText(eventType)
                    .enqueue(new PointsTextViewCallback(this, getContext()));
        }
    }

    public void refreshForEvent(int eventType) {
        if (!PointsTextHelper.isPointsEnabled()) {
            return;
        }

        // The switch is checked again inside refreshForOrder, so this early return only saves one
        // config read.
        refreshForOrder(eventType, 0L);
    }

    public void refreshForOrder(int eventType, long orderId) {
        if (!PointsTextHelper.isPointsEnabled()) {
            return;
        }

        PointsRequests.savePointsForOrder(eventType, orderId)
                .enqueue(new PointsSaveViewCallback(this, getContext()));
    }
}
