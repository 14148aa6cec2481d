/*
 * A clickable LinearLayout that wraps an inflated button layout and places a phone call when
 * tapped. It calls the stored phone number if one is set, otherwise it calls the service center
 * through PhoneCaller.
 */
package com.fentadex.framework.uis.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import du.AppResources;
import ea.PhoneCaller;

public class CallServiceCenterButton extends LinearLayout implements View.OnClickListener {
    private Context context;
    private Button button;

    private String phone;

    public CallServiceCenterButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CallServiceCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        setBackgroundResource(AppResources.DrawableIds.bkg_btn_call_service_center);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // Inflated without a parent, so the root's layout params from XML are ignored and addView
        // gives it this layout's defaults.
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_call_service_center, null);
        button = (Button) view.findViewById(AppResources.IdRes.btn);
        button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        button.setGravity(Gravity.CENTER);
        // The button and its root are not clickable, so a tap anywhere falls through to this
        // container's own click listener.
        button.setClickable(false);
        view.setClickable(false);
        addView(view);

        setOnClickListener(this);
    }

    public void setButtonText(String text) {
        if (button != null) {
            button.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // A null or empty phone falls back to the service center call.
        if(TextUtils.isEmpty(phone)) {
            PhoneCaller.callServiceCenter(context);
        }else{
            PhoneCaller.callPhone(context, phone);
        }
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
