/*
 * Click listener on the new-phone screen that asks ServiceCenterPhone to call the service center,
 * passing the activity as the context.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

import com.fentadex.commonbusiness.servicecall.ServiceCenterPhone;

class ModifyPhoneServiceCallClickListener implements View.OnClickListener {
    final ModifyPhoneWithNewPhoneActivity activity;

    ModifyPhoneServiceCallClickListener(ModifyPhoneWithNewPhoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ServiceCenterPhone.callServiceCenter(activity);
    }
}
