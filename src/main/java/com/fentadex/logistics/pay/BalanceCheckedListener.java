/*
 * Whenever the CompoundButton this listener is attached to changes state, in either direction, it
 * posts a PayEarnestActivity.CalculateEvent on the shared EventBus so that listeners recompute the
 * amounts. The new isChecked value is not passed along with the event.
 */
package com.fentadex.logistics.pay;

import android.widget.CompoundButton;

import com.fentadex.logistics.common.utils.event.EventBus;

class BalanceCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final BalanceDiv balanceDiv;

    BalanceCheckedListener(BalanceDiv balanceDiv) {
        this.balanceDiv = balanceDiv;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EventBus.getInstance().post(new PayEarnestActivity.CalculateEvent());
    }
}
