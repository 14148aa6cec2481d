/*
 * Read-only row that inflates layout_keyvalue, lays it out horizontally, and shows a key label
 * beside a value with an optional icon on the right. The key text, value text, both colors, the
 * icon, and whether to paint a white background come from YMMKeyValueLayout attributes; setters
 * adjust them afterwards. The icon view is set to GONE when no iconRight drawable is given, and
 * nothing here makes it visible again. A listener from setRightIconClickListener therefore only
 * gets taps when an icon was supplied.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.R;

/**
 * 标准的key value布局，key在左边，value在右边，适合各种只读信息
 */

public class YMMKeyValueLayout extends LinearLayout {

    private TextView keyText;
    private TextView valueText;
    private ImageView rightIcon;

    public YMMKeyValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_keyvalue, this);
        // Orientation is set after inflating so the inflated children are placed side by side.
        setOrientation(LinearLayout.HORIZONTAL);
        keyText = (TextView) findViewById(R.id.tv_key);
        valueText = (TextView) findViewById(R.id.tv_value);
        rightIcon = (ImageView) findViewById(R.id.iv_right);

        TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.YMMKeyValueLayout);
        String keyString = a.getString(R.styleable.YMMKeyValueLayout_keyText);
        String valueString = a.getString(R.styleable.YMMKeyValueLayout_valueText);
        // Value text defaults to textColorPrimary and key text to textColorThirdary when the
        // attributes are absent.
        int valueColor = a.getColor(R.styleable.YMMKeyValueLayout_valueColor, context.getResources().getColor(R.color.textColorPrimary));
        int keyColor = a.getColor(R.styleable.YMMKeyValueLayout_keyColor, context.getResources().getColor(R.color.textColorThirdary));
        //默认有白背景
        boolean needOverdraw = a.getBoolean(R.styleable.YMMKeyValueLayout_removeOverdraw, false);
        if (!needOverdraw) {
            setBackgroundColor(Color.WHITE);
        }

        Drawable iconDrawable = a.getDrawable(R.styleable.YMMKeyValueLayout_iconRight);
        a.recycle();
        keyText.setText(keyString);
        valueText.setTextColor(valueColor);
        keyText.setTextColor(keyColor);
        // An empty value is skipped so the layout's own value text stays. The key, by contrast, is
        // always set, even to null.
        if (!TextUtils.isEmpty(valueString)) {
            valueText.setText(valueString);
        }
        if (iconDrawable != null) {
            rightIcon.setImageDrawable(iconDrawable);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
    }


    /**
     * 设置key字符串
     */
    public void setKey(CharSequence text) {
        this.keyText.setText(text);
    }

    /**
     * 设置value字符串
     */
    public void setValue(CharSequence text) {
        this.valueText.setText(text);
    }

    /**
     * 设置value文字颜色
     */
    public void setValueColor(int textColor) {
        this.valueText.setTextColor(textColor);
    }

    /**
     * 右侧的icon的监听
     */
    public void setRightIconClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    /**
     * 设置key的文字的宽度
     */
    public void setKeyWidth(int keyWidth) {
        // Replaces the key's layout params entirely, so any margins or weight it had from XML are
        // lost. The height becomes wrap_content.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(keyWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyText.setLayoutParams(lp);
    }

    /**
     * 返回当前的key的文字显示的宽度
     */
    public int getKeyWidth() {
        // Returns the width from the last measure pass. It is 0 before the first layout and does
        // not reflect setKeyWidth until the view is measured again.
        return keyText.getMeasuredWidth();
    }

    public void setValueMaxLine(int maxLine) {
        valueText.setMaxLines(maxLine);
    }

    public void setValueSingleLine(boolean singleLine) {
        valueText.setSingleLine(singleLine);
    }

    public void setValueGravity(int gravity) {
        valueText.setGravity(gravity);
    }
}
