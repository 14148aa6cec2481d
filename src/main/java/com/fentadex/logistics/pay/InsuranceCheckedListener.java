/*
 * Reacts to a change of an insurance switch by posting a recalculation request on the EventBus. It
 * then passes the new state to the InsuranceDiv's own checkListener when one is set.
 */
package com.fentadex.logistics.pay;

import android.widget.CompoundButton;

import com.fentadex.logistics.common.utils.event.EventBus;

/**
 * 保险选择切换事件监听
 */
class InsuranceCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final InsuranceDiv insuranceDiv;

    InsuranceCheckedListener(InsuranceDiv insuranceDiv) {
        this.insuranceDiv = insuranceDiv;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The recalculation event goes out first, so it is posted even when no checkListener is
        // registered.
        EventBus.getInstance().post(new PayEarnestActivity.CalculateEvent());
        if (insuranceDiv.checkListener != null) {
            insuranceDiv.checkListener.onCheckedChanged(insuranceDiv, isChecked);
        }
    }

}
