/*
 * Gives a WheelView its row count and row views, and is told through onChanged the old and new
 * current index each time that index changes.
 */
package com.fentadex.logistics.verify.widget.wheels;

import android.view.View;
import android.view.ViewGroup;

/**
 * Rows of a {@link WheelView}, and the listener told when its current item changes.
 */
public interface WheelViewAdapter {
    int getCount();

    /** view is a row made earlier by this adapter for reuse, or null. */
    View getItemView(int position, View view, ViewGroup parent);

    /**
     * Called only when oldValue and newValue differ; both are row positions.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
