/*
 * Click handler that starts a service-center phone call for any view it is attached to. It uses
 * the trade-complaint activity it holds to supply the context.
 */
package com.fentadex.commonbusiness.complain;

import android.view.View;

import com.fentadex.commonbusiness.servicecall.ServiceCenterPhone;

class ComplainTradeClickListener implements View.OnClickListener {
    final ComplainTradeActivity activity;

    ComplainTradeClickListener(ComplainTradeActivity complainTradeActivity) {
        activity = complainTradeActivity;
    }

    @Override
    public void onClick(View view) {
        ServiceCenterPhone.callServiceCenter(activity.getSelf());
    }
}
