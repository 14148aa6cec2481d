/*
 * Click listener on the suggestion screen that calls the service center, using the Activity
 * returned by the screen's getActivity as context.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

import com.fentadex.commonbusiness.servicecall.ServiceCenterPhone;

class SuggestionServiceCallClickListener implements View.OnClickListener {
    final SuggestionActivity activity;

    SuggestionServiceCallClickListener(SuggestionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ServiceCenterPhone.callServiceCenter(activity.getActivity());
    }
}
