/*
 * Vertical white key/value row with a bottom line, configured from XML. The constructor inflates
 * the row, reads the key text, value text, line style and editable flag from the UserInfoBar
 * styleable, applies them, then recycles the TypedArray. The value is an EditText whose enabled
 * state setValueEditable toggles, and setKeyText and setValueText change the texts afterwards.
 */
package com.fentadex.commonbusiness.usercenter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.lib.util.DensityUtil;

public class UserInfoBar extends LinearLayout {

    /**
     * Codes for infoLineStyle; any value other than LINE_STYLE_INDENT, including the default 0,
     * gives a line with no left margin.
     */
    private static final int LINE_STYLE_NONE = 0;
    private static final int LINE_STYLE_INDENT = 1;
    private TextView keyView;
    private EditText valueView;
    private View bottomLine;

    public UserInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(resources.AppResources.LayoutIds.layout_user_info_bar, this);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        keyView = (TextView) findViewById(resources.AppResources.Ids.tv_key);
        valueView = (EditText) findViewById(resources.AppResources.Ids.tv_value);
        bottomLine = findViewById(resources.AppResources.Ids.v_bottomLine);

        Resources res = context.getResources();
        // obtainAttributes reads only the attributes written on this element, without theme or
        // style defaults.
        TypedArray typedArray = res.obtainAttributes(attrs, resources.AppResources.Styleable.UserInfoBar);
        String key = typedArray.getString(resources.AppResources.Styleable.UserInfoBar_infoKey);
        String value = typedArray.getString(resources.AppResources.Styleable.UserInfoBar_infoValue);
        int lineStyle = typedArray.getInt(resources.AppResources.Styleable.UserInfoBar_infoLineStyle, 0);
        // Defaults to false, so the value field is disabled unless the XML enables it.
        setValueEditable(typedArray.getBoolean(resources.AppResources.Styleable.UserInfoBar_infoValueEditable, false));
        LayoutParams params = (LayoutParams) bottomLine.getLayoutParams();
        if (lineStyle == LINE_STYLE_INDENT) {
            // 15dp converted for the display density, about 45px at a density of 3.0.
            params.leftMargin = DensityUtil.dip2px(context, 15);
        } else {
            params.leftMargin = 0;
        }
        // Setting the edited params back is what makes the new margin take effect in the next
        // layout.
        bottomLine.setLayoutParams(params);
        keyView.setText(key);
        valueView.setText(value);
        // Recycled last, because the TypedArray must not be read after this call.
        typedArray.recycle();
    }

    public void setValueText(CharSequence text) {
        valueView.setText(text);
    }

    public void setKeyText(CharSequence text) {
        keyView.setText(text);
    }

    public void setValueEditable(boolean editable) {
        valueView.setEnabled(editable);
    }
}
