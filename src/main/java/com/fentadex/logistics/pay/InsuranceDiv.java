/*
 * Shows one insurance offer with a name, a premium price and an HTML description, plus a switch to
 * opt in. Tapping the switch wrapper goes to a toggle listener, tapping the rest of the view opens
 * the offer's web page, and switch changes go through a stored listener object. Outside code may
 * register an InsuranceCheckListener, which is kept in checkListener.
 */
package com.fentadex.logistics.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.insurance.InsuranceInfo;
import com.fentadex.logistics.R;
import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;

import common.util.ColoredTextBuilder;

public class InsuranceDiv extends FrameLayout {
    SwitchCompat insuranceSwitch;
    InsuranceCheckListener checkListener;
    private TextView titleView;
    private TextView descView;
    private InsuranceInfo insuranceInfo;

    private CompoundButton.OnCheckedChangeListener checkedListener = new InsuranceCheckedListener(this);

    public InsuranceDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.div_insurance, this);
        insuranceSwitch = (SwitchCompat) findViewById(R.id.switch_insurance);
        findViewById(R.id.switch_wrapper).setOnClickListener(new InsuranceToggleClickListener(this));
        insuranceSwitch.setOnCheckedChangeListener(checkedListener);

        titleView = (TextView) findViewById(R.id.tv_insurance_title);
        descView = (TextView) findViewById(R.id.tv_insurance_desc);

        setOnClickListener(new InsuranceDetailClickListener(this));
    }

    /**
     * Does nothing until setInsurance has stored an offer. FLAG_ACTIVITY_NEW_TASK is added because
     * the view's own context starts the activity, and Android requires that flag when such a
     * context is not an Activity.
     */
    public void openDetail() {
        if (insuranceInfo != null) {
            Intent intent = WebIntentRouter.createIntent(new WebIntentRouter.WebIntentBuilder(getContext())
                    .withUrl(insuranceInfo.textLink)
                    .withTitle(insuranceInfo.name)
            );
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    /**
     * A null offer hides the whole view but leaves any earlier offer in insuranceInfo. The premium
     * is in hundredths: 1250 is formatted from 12.5 and appended in a fixed ARGB color after the
     * name in the primary text color.
     */
    public void setInsurance(@Nullable InsuranceInfo info) {
        if (info == null) {
            setVisibility(View.GONE);
        } else {
            insuranceInfo = info;
            ColoredTextBuilder builder = new ColoredTextBuilder("  ", 0);
            int primaryColor = ContextCompat.getColor(getContext(), R.color.textColorPrimary);
            builder.append(info.name, primaryColor);
            builder.append(String.format("¥%s", MoneyUtils.getFormatString(1.0f * info.premium / 100)), Color.parseColor("#ffe55858"));
            titleView.setText(builder.getText());
            descView.setText(Html.fromHtml(info.textDesc));
        }
    }

    public boolean isChecked() {
        return insuranceSwitch.isChecked();
    }

    @Nullable
    public InsuranceInfo getData() {
        return insuranceInfo;
    }

    /**
     * Stores a listener of this class's own interface; it is not attached to the switch here.
     */
    public void setOnCheckedChangeListener(InsuranceCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface InsuranceCheckListener {
        void onCheckedChanged(InsuranceDiv view, boolean isChecked);
    }
}
