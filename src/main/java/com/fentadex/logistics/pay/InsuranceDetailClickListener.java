/*
 * Routes every click on the view it is attached to into openDetail on the InsuranceDiv given at
 * construction; the class holds no other state.
 */
package com.fentadex.logistics.pay;

import android.view.View;

/**
 * 保险详情点击事件监听器
 */
class InsuranceDetailClickListener implements View.OnClickListener {
    private final InsuranceDiv insuranceDiv;

    InsuranceDetailClickListener(InsuranceDiv insuranceDiv) {
        this.insuranceDiv = insuranceDiv;
    }

    @Override
    public void onClick(View v) {
        insuranceDiv.openDetail();
    }
}
