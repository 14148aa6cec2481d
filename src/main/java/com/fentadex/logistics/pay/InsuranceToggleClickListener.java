/*
 * Each click inverts the checked state of the InsuranceDiv's insuranceSwitch, so a tap on the
 * attached view acts like a tap on the switch.
 */
package com.fentadex.logistics.pay;

import android.view.View;

/**
 * 保险选择事件监听器
 */
class InsuranceToggleClickListener implements View.OnClickListener {
    private final InsuranceDiv insuranceDiv;

    InsuranceToggleClickListener(InsuranceDiv insuranceDiv) {
        this.insuranceDiv = insuranceDiv;
    }

    @Override
    public void onClick(View v) {
        insuranceDiv.insuranceSwitch.setChecked(!insuranceDiv.insuranceSwitch.isChecked());
    }
}
