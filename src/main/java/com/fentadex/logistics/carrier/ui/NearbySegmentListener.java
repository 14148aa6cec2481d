/*
 * Switches ViewGoodsNearByActivity between its two segments. The left shows the exclude fragment,
 * while the right shows the include fragment, clears its red dot and reports the current start,
 * end, truck length and truck type.
 */
package com.fentadex.logistics.carrier.ui;

import android.widget.RadioButton;

import com.fentadex.logistics.calllog.SegmentTitle;

class NearbySegmentListener implements SegmentTitle.SegmentChangeListener {
    final ViewGoodsNearByActivity activity;

    NearbySegmentListener(ViewGoodsNearByActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftSelected(RadioButton view) {
        activity.showExcludeFragment();
    }

    @Override
    public void onRightSelected(RadioButton view) {
        activity.segmentTitle.setRedDotVisible(false);
        activity.showIncludeFragment();
        activity.reportSurroundings(activity.start, activity.end, activity.getTruckLength(), activity.getTruckType());
    }
}
