/*
 * A button-styled LinearLayout that wraps an inflated layout with an inner Button and calls the
 * service centre through ServiceCenterCaller when tapped. Its text can be changed through
 * setButtonText.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentadex.logistics.R;

import util.ServiceCenterCaller;

public class CallServiceCenterButton extends LinearLayout implements View.OnClickListener {

    private Context context;
    private Button button;

    public CallServiceCenterButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CallServiceCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.btn_orange2);
        setGravity(Gravity.CENTER);
        setClickable(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_call_service_center, null);
        button = (Button) view.findViewById(R.id.btn);
        // The inner button and view are made non-clickable so taps go to this layout's own click
        // listener.
        button.setClickable(false);
        view.setClickable(false);
        addView(view);

        setOnClickListener(this);
    }

    public void setButtonText(String text) {
        if (button != null)
            button.setText(text);
    }

    @Override
    public void onClick(View v) {
        ServiceCenterCaller.call(context);
    }
}
