/*
 * Form row with a key label on the left and an EditText for the value, inflated from
 * layout_input_item into this FrameLayout. The constructor reads key, hint, initial value, value
 * color, bottom-line style and max length from YmmInputItemLayout attributes, and applies each
 * through the same public setters that callers use. Each filter array set here includes a
 * SafeInputFilter. Once a non-null click listener is set, the row intercepts touches, so the whole
 * item, field included, acts as one click target.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.R;
import com.lorvonix.lib.util.DensityUtil;

import inputfilter.SafeInputFilter;

/**
 * 标准的 key EditText(value)布局，key在左边，value为输入框
 */

public class YmmInputItemLayout extends FrameLayout {
    TextView keyView;
    EditText valueEdit;
    View bottomLine;
    /**
     * Set to true only while a non-null click listener is installed; onInterceptTouchEvent reads
     * it.
     */
    private boolean hasClickListener = false;

    public YmmInputItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_input_item, this);

        keyView = (TextView) findViewById(R.id.tv_key);
        valueEdit = (EditText) findViewById(R.id.et_value);
        bottomLine = findViewById(R.id.v_bottom_line);

        // Only in effect until setMaxLength runs later in this constructor. setFilters replaces
        // the whole array, so that call installs a length filter plus a fresh SafeInputFilter.
        valueEdit.setFilters(new InputFilter[]{new SafeInputFilter()});

        TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.YmmInputItemLayout);
        String key = a.getString(R.styleable.YmmInputItemLayout_inputKey);
        String inputHint = a.getString(R.styleable.YmmInputItemLayout_inputHint);
        int valueColor = a.getColor(R.styleable.YmmInputItemLayout_inputValueColor, ContextCompat.getColor(context, R.color.textColorPrimary));
        int bottomLineStyle = a.getInt(R.styleable.YmmInputItemLayout_inputBottomLine, 0);
        // 80 characters is the default when inputMaxLength is not set.
        int maxLength = a.getInt(R.styleable.YmmInputItemLayout_inputMaxLength, 80);

        String value = a.getString(R.styleable.YmmInputItemLayout_inputValue);
        setInputKey(key);
        setInputHint(inputHint);
        // An empty value is skipped so the field keeps the layout's text, and the hint stays
        // visible.
        if (!TextUtils.isEmpty(value)) {
            setInputValue(value);
        }
        setInputValueColor(valueColor);
        setBottomLineStyle(bottomLineStyle);
        setMaxLength(maxLength);

        a.recycle();
    }

    public void setInputKey(CharSequence key) {
        this.keyView.setText(key);
    }

    public void setInputValue(CharSequence value) {
        this.valueEdit.setText(value);
    }

    public void setInputHint(String hint) {
        this.valueEdit.setHint(hint);
    }

    public void setInputValueColor(int valueColor) {
        this.valueEdit.setTextColor(valueColor);
    }

    /**
     * Replaces every existing filter, including any a caller added through getEditText. The length
     * filter runs first, so pasting "abcdefg" with a length of 5 keeps "abcde" before
     * SafeInputFilter sees the text.
     */
    public void setMaxLength(int length) {
        InputFilter filters[] = new InputFilter[2];
        filters[0] = new InputFilter.LengthFilter(length);
        filters[1] = new SafeInputFilter();
        this.valueEdit.setFilters(filters);
    }

    /**
     * Style 1 shows the line with the layout's margins. Style 2 shows it inset 15dp from the left
     * with no right margin. Style 0 or any other value hides it. Style 1 applied after style 2
     * does not restore the original margins.
     */
    public void setBottomLineStyle(int style) {
        switch (style) {
            case 1:
                bottomLine.setVisibility(VISIBLE);
                break;
            case 2:
                bottomLine.setVisibility(VISIBLE);
                LayoutParams layoutParams = (LayoutParams) bottomLine.getLayoutParams();
                // dip2px converts 15dp to pixels for the current screen density.
                layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 15);
                layoutParams.rightMargin = 0;
                bottomLine.setLayoutParams(layoutParams);
                break;
            default:
                bottomLine.setVisibility(GONE);
                break;
        }
    }

    public EditText getEditText() {
        return valueEdit;
    }

    public void setInputType(int type) {
        this.valueEdit.setInputType(type);
    }

    public String getInput() {
        return valueEdit.getText().toString();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Recorded here because the parent class keeps the listener private. Passing null turns
        // interception off again.
        hasClickListener = l != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true steals the gesture from the EditText, so a tap cannot focus the field.
        // Events go to this view's onTouchEvent, which fires the click listener instead.
        return hasClickListener || super.onInterceptTouchEvent(ev);
    }
}
