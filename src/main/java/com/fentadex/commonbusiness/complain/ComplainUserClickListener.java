/*
 * Click handler that starts a service-center phone call for any clicked view, using the
 * user-complaint activity it holds to supply the context.
 */
package com.fentadex.commonbusiness.complain;

import android.view.View;

import com.fentadex.commonbusiness.servicecall.ServiceCenterPhone;

class ComplainUserClickListener implements View.OnClickListener {
    final ComplainUserActivity activity;

    ComplainUserClickListener(ComplainUserActivity complainUserActivity) {
        activity = complainUserActivity;
    }

    @Override
    public void onClick(View view) {
        ServiceCenterPhone.callServiceCenter(activity.getSelf());
    }
}
