/*
 * Horizontal row made of a key label, a value text and an optional right-side icon, configured
 * from XML attributes. The constructor inflates the layout, reads every attribute, recycles the
 * TypedArray and only then applies the values. Setters change single parts afterwards.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.R;

public class YMMKeyValueLayout extends LinearLayout {
    private TextView tvKey;
    private TextView tvValue;
    private ImageView ivRight;

    public YMMKeyValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_keyvalue, this);
        setOrientation(HORIZONTAL);
        tvKey = (TextView) findViewById(R.id.tv_key);
        tvValue = (TextView) findViewById(R.id.tv_value);
        ivRight = (ImageView) findViewById(R.id.iv_right);

        TypedArray ta = context.getResources().obtainAttributes(attrs, R.styleable.YMMKeyValueLayout);
        String keyText = ta.getString(R.styleable.YMMKeyValueLayout_keyText);
        String valueText = ta.getString(R.styleable.YMMKeyValueLayout_valueText);
        // Values default to the primary text color and keys to the third-level text color.
        int valueColor = ta.getColor(R.styleable.YMMKeyValueLayout_valueColor, context.getResources().getColor(R.color.textColorPrimary));
        int keyColor = ta.getColor(R.styleable.YMMKeyValueLayout_keyColor, context.getResources().getColor(R.color.textColorThirdary));
        // The row paints white unless removeOverdraw is true, which leaves the background unset so
        // the parent's background shows through.
        if (!ta.getBoolean(R.styleable.YMMKeyValueLayout_removeOverdraw, false)) {
            setBackgroundColor(Color.WHITE);
        }

        // Read before recycle, since a recycled TypedArray must not be used again.
        Drawable ivRightIcon = ta.getDrawable(R.styleable.YMMKeyValueLayout_iconRight);
        ta.recycle();

        tvKey.setText(keyText);
        tvValue.setTextColor(valueColor);
        tvKey.setTextColor(keyColor);

        // An empty value keeps the layout's own text.
        if (!TextUtils.isEmpty(valueText)) {
            tvValue.setText(valueText);
        }
        if (ivRightIcon != null) {
            ivRight.setImageDrawable(ivRightIcon);
        } else {
            // With no icon attribute the icon is GONE, so it takes no space in the row.
            ivRight.setVisibility(View.GONE);
        }
    }

    // Public method
    public void setKey(CharSequence key) {
        tvKey.setText(key);
    }

    public void setValue(CharSequence value) {
        tvValue.setText(value);
    }

    public void setValueColor(int color) {
        tvValue.setTextColor(color);
    }

    public void setRightIconClickListener(OnClickListener l) {
        ivRight.setOnClickListener(l);
    }

    public void setKeyWidth(int keyWidth) {
        // Replaces the key's params with new LinearLayout params, so any weight or margins from
        // the layout file are dropped.
        LayoutParams params = new LayoutParams(keyWidth, LayoutParams.WRAP_CONTENT);
        tvKey.setLayoutParams(params);
    }

    public int getKeyWidth() {
        // The measured width is 0 until a measure pass has run.
        return tvKey.getMeasuredWidth();
    }

    public void setValueMaxLine(int maxLine) {
        tvValue.setMaxLines(maxLine);
    }

    public void setValueSingleLine(boolean singleline) {
        tvValue.setSingleLine(singleline);
    }

    public void setValueGravity(int gravity) {
        tvValue.setGravity(gravity);
    }
}
