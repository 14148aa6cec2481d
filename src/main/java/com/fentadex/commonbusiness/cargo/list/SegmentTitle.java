/*
 * Two-option segmented header: a radio group with a left and a right button plus a red-dot
 * indicator, inflated from a layout into this view. User taps reach the registered
 * OnSegmentChangeListener through one shared group listener. selectLeft and selectRight change the
 * selection silently by detaching that listener around the change.
 */
package com.fentadex.commonbusiness.cargo.list;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import res.R;

public class SegmentTitle extends RelativeLayout {

    public static final int TAB_LEFT = 0;
    public static final int TAB_RIGHT = 1;
    private RadioButton leftPart;
    private RadioButton rightPart;
    private View redDot;
    private RadioGroup radioGroup;
    private OnSegmentChangeListener listener;

    public interface OnSegmentChangeListener {
        void onLeftSelected(RadioButton left);

        void onRightSelected(RadioButton right);
    }

    /**
     * Fires only for the two known button ids. While no listener is set, check changes are
     * ignored.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            if (listener == null) {
                return;
            }
            if (id == R.id.rb_left) {
                listener.onLeftSelected(leftPart);
            } else if (id == R.id.rb_right) {
                listener.onRightSelected(rightPart);
            }
        }
    };

    public SegmentTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view so the findViewById calls below find the children.
        inflate(context, R.layout.layout_segment_title, this);
        setBackgroundColor(Color.parseColor("#FA871E"));
        leftPart = findViewById(R.id.rb_left);
        rightPart = findViewById(R.id.rb_right);
        radioGroup = findViewById(R.id.rgl);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        redDot = findViewById(R.id.red_dote);
    }

    public RadioButton getLeftPart() {
        return leftPart;
    }

    public RadioButton getRightPart() {
        return rightPart;
    }

    public void setOnSegmentChangeListener(OnSegmentChangeListener listener) {
        this.listener = listener;
    }

    public void setRgVisibility(int visible) {
        radioGroup.setVisibility(visible);
    }
    public void selectLeft() {
        // Detaching first keeps a programmatic selection from calling onLeftSelected. The listener
        // is reattached so later taps still report.
        radioGroup.setOnCheckedChangeListener(null);
        leftPart.setChecked(true);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    public void selectRight() {
        radioGroup.setOnCheckedChangeListener(null);
        rightPart.setChecked(true);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    public void setRedDotVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isRedDotVisible() {
        return redDot.getVisibility() == View.VISIBLE;
    }

    public int getCurrentTab() {
        // Any id other than rb_right, including -1 when nothing is checked, reports TAB_LEFT.
        return radioGroup.getCheckedRadioButtonId() == R.id.rb_right ? TAB_RIGHT : TAB_LEFT;
    }
}
