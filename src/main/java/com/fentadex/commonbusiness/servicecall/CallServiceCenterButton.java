/*
 * Deprecated clickable bar that wraps an inflated button layout and dials the service center
 * number from ServiceCenterPhone when tapped.
 */
package com.fentadex.commonbusiness.servicecall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import res.AppResources;

@Deprecated
public class CallServiceCenterButton extends LinearLayout implements View.OnClickListener {
    private Context context;

    private Button phoneButton;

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
        setBackgroundResource(AppResources.DrawableIds.btn_orange2);
        setGravity(Gravity.CENTER);
        setClickable(true);

        // Inflated with a null parent and then added, so layout params from the XML root are not
        // applied inside this container.
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_call_service_center, null);
        phoneButton = (Button) view.findViewById(AppResources.ViewIds.btn);
        // The inner button and its layout are made non-clickable so that taps reach this
        // LinearLayout's listener rather than being taken by the child.
        phoneButton.setClickable(false);
        view.setClickable(false);
        addView(view);

        setOnClickListener(this);
    }

    public void setBtnText(String text) {
        // Guards against the btn view being absent from the inflated layout.
        if (phoneButton != null) {
            phoneButton.setText(text);
        }
    }

    @Override
    public void onClick(View view) {
        // Uses the context stored at construction.
        ServiceCenterPhone.callServiceCenter(context);
    }
}
