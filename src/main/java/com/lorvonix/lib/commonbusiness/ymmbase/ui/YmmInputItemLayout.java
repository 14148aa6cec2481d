/*
 * Labelled single-line input with an optional bottom divider. The constructor inflates the layout,
 * reads the attributes and applies them through the public setters, so XML and code take the same
 * paths. Input always goes through SpecialCharFilter together with a length limit. Setting a click
 * listener makes the layout take every touch, so the row acts as a button instead of an editable
 * field.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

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

import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SpecialCharFilter;
import com.lorvonix.lib.util.DensityUtil;

/**
 * 输入类组件样式
 *
 */
public class YmmInputItemLayout extends FrameLayout {
    TextView tvKey;
    EditText etValue;
    View vBottomLine;

    public YmmInputItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_input_item, this);
        tvKey = (TextView) findViewById(R.id.tv_key);
        etValue = (EditText) findViewById(R.id.et_value);
        vBottomLine = findViewById(R.id.v_bottom_line);
        // setMaxLength below replaces this array and reinstalls the filter together with the
        // length limit.
        etValue.setFilters(new InputFilter[]{new SpecialCharFilter()});

        TypedArray ta = context.getResources().obtainAttributes(attrs, R.styleable.YmmInputItemLayout);
        String key = ta.getString(R.styleable.YmmInputItemLayout_inputKey);
        String hint = ta.getString(R.styleable.YmmInputItemLayout_inputHint);
        int valueColor = ta.getColor(R.styleable.YmmInputItemLayout_inputValueColor, ContextCompat.getColor(context, R.color.textColorPrimary));
        // Style 0, the default, hides the bottom line.
        int bottomLineStyle = ta.getInt(R.styleable.YmmInputItemLayout_inputBottomLine, 0);
        // Input is limited to 80 characters unless the attribute says otherwise.
        int maxLength = ta.getInt(R.styleable.YmmInputItemLayout_inputMaxLength, 80);
        String value = ta.getString(R.styleable.YmmInputItemLayout_inputValue);
        setInputKey(key);
        setInputHint(hint);
        // An empty value keeps the layout's own text.
        if (!TextUtils.isEmpty(value)) {
            setInputValue(value);
        }
        setInputValueColor(valueColor);
        setBottomLineStyle(bottomLineStyle);
        setMaxLength(maxLength);
        ta.recycle();
    }

    public void setInputKey(CharSequence key) {
        tvKey.setText(key);
    }

    public void setInputValue(CharSequence value) {
        etValue.setText(value);
    }

    public void setInputHint(String hint) {
        etValue.setHint(hint);
    }

    public void setInputValueColor(int color) {
        etValue.setTextColor(color);
    }

    public void setMaxLength(int maxLength) {
        // setFilters replaces the whole array, so both filters are rebuilt here, and filters added
        // elsewhere through getEditText are dropped.
        InputFilter[] filters = new InputFilter[2];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        filters[1] = new SpecialCharFilter();
        etValue.setFilters(filters);
    }

    public void setBottomLineStyle(int bottomLineStyle) {
        // 1 shows the line with its layout margins, 2 shows it inset 15dp on the left with no
        // right margin, and any other value hides it.
        switch (bottomLineStyle) {
            case 1:
                vBottomLine.setVisibility(VISIBLE);
                break;
            case 2:
                vBottomLine.setVisibility(VISIBLE);
                // LayoutParams resolves to FrameLayout.LayoutParams inside this class.
                LayoutParams layoutParams = (LayoutParams) vBottomLine.getLayoutParams();
                // 15dp is converted to pixels for the current screen density.
                layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 15);
                layoutParams.rightMargin = 0;
                vBottomLine.setLayoutParams(layoutParams);
                break;
            default:
                vBottomLine.setVisibility(GONE);
                break;
        }
    }

    public EditText getEditText() {
        return etValue;
    }

    public void setInputType(int type) {
        etValue.setInputType(type);
    }

    public String getInput() {
        // Returns "" rather than null when the field is empty.
        return etValue.getText().toString();
    }

    /**
     * True while a non-null click listener is set.
     */
    private boolean intercept = false;

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(l);
        // Passing null clears the flag, so touches reach the EditText again.
        intercept = (l != null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is set every touch is handled by this layout's click listener, so tapping
        // never focuses the EditText.
        return intercept || super.onInterceptTouchEvent(ev);
    }
}
