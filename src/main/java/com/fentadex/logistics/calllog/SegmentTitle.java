/*
 * Builds a title bar from a two-button radio group and a red dot view, on a fixed background
 * color. User taps reach the SegmentChangeListener through SegmentCheckListener, which reads
 * segmentListener from this view. selectLeftTab and selectRightTab check a button while that
 * listener is detached, so the change stays silent. getCurrentTab reports the selection as
 * TAB_LEFT or TAB_RIGHT.
 */
package com.fentadex.logistics.calllog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.fentadex.logistics.R;

public class SegmentTitle extends RelativeLayout {

    /**
     * Package-private so SegmentCheckListener can pass the checked button to the callback.
     */
    RadioButton leftPart;

    RadioButton rightPart;

    private RadioGroup segmentGroup;

    public static final int TAB_LEFT = 0;
    public static final int TAB_RIGHT = 1;

    private View redDot;

    public SegmentTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_segment_title, this);
        setBackgroundColor(Color.parseColor("#FA871E"));
        leftPart = (RadioButton) findViewById(R.id.rb_left);
        rightPart = (RadioButton) findViewById(R.id.rb_right);
        segmentGroup = (RadioGroup) findViewById(R.id.rgl);
        // checkedListener is a field initializer, which runs before this constructor body, so it
        // is non-null here.
        segmentGroup.setOnCheckedChangeListener(checkedListener);
        redDot = findViewById(R.id.red_dote);
    }

    public RadioButton getLeftPart() {
        return leftPart;
    }

    public RadioButton getRightPart() {
        return rightPart;
    }

    private RadioGroup.OnCheckedChangeListener checkedListener = new SegmentCheckListener(this);

    /**
     * Null until set; until then, checked changes are ignored by SegmentCheckListener.
     */
    SegmentChangeListener segmentListener;

    public void setOnSegmentChangeListener(SegmentChangeListener listener) {
        this.segmentListener = listener;
    }

    public void setRgVisibility(int visibility) {
        segmentGroup.setVisibility(visibility);
    }

    public void selectLeftTab() {
        // Detaching first keeps a programmatic selection from firing onLeftSelected.
        segmentGroup.setOnCheckedChangeListener(null);
        leftPart.setChecked(true);
        segmentGroup.setOnCheckedChangeListener(checkedListener);
    }

    public void selectRightTab() {
        segmentGroup.setOnCheckedChangeListener(null);
        rightPart.setChecked(true);
        segmentGroup.setOnCheckedChangeListener(checkedListener);
    }


    public void setRedDotVisible(boolean visible) {
        redDot.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isRedDotVisible() {
        return redDot.getVisibility() == View.VISIBLE;
    }

    public int getCurrentTab() {
        // Anything but the right button, including no selection, counts as the left tab.
        return segmentGroup.getCheckedRadioButtonId() ==
                R.id.rb_right ? TAB_RIGHT : TAB_LEFT;
    }

    public interface SegmentChangeListener {
        void onLeftSelected(RadioButton button);

        void onRightSelected(RadioButton button);
    }
}
