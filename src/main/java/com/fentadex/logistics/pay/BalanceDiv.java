/*
 * Shows the available-balance text with a switch that decides whether the balance is put toward
 * the payment. Taps on the whole view and changes of the switch each go to their own listener
 * object, and callers read the choice through isBalanceUsed.
 */
package com.fentadex.logistics.pay;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;

public class BalanceDiv extends FrameLayout {
    private TextView balanceInfoView;

    SwitchCompat balanceSwitch;

    public BalanceDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.pay_balance, this);
        balanceInfoView = (TextView) findViewById(R.id.tv_balance_info);
        balanceSwitch = (SwitchCompat) findViewById(R.id.switch_balance);

        setOnClickListener(new BalanceCheckClickListener(this));
        balanceSwitch.setOnCheckedChangeListener(new BalanceCheckedListener(this));
    }

    public void setInfo(CharSequence info) {
        balanceInfoView.setText(info);
    }

    /**
     * The switch is the only state kept here; no separate flag records whether the balance is in
     * use.
     */
    public boolean isBalanceUsed() {
        return balanceSwitch.isChecked();
    }
}
