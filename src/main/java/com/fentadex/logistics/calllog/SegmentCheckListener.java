/*
 * Turns the radio group's checked-id changes into left or right callbacks on its SegmentTitle. The
 * title's listener is read on each event, so it may be set later, and any other ids do nothing.
 */
package com.fentadex.logistics.calllog;

import android.widget.RadioGroup;

import com.fentadex.logistics.R;

class SegmentCheckListener implements RadioGroup.OnCheckedChangeListener {

    final SegmentTitle segmentTitle;

    SegmentCheckListener(SegmentTitle segmentTitle) {
        this.segmentTitle = segmentTitle;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (segmentTitle.segmentListener == null) {
            return;
        }

        if (checkedId == R.id.rb_left) {
            segmentTitle.segmentListener.onLeftSelected(segmentTitle.leftPart);
        } else if (checkedId == R.id.rb_right) {
            segmentTitle.segmentListener.onRightSelected(segmentTitle.rightPart);
        }
    }
}
