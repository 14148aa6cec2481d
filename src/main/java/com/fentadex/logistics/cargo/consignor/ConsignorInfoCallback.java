/*
 * Network callback for the consignor profile request. On success it casts the response to
 * ConsignorInfoResponse, binds it into the activity's intro block, and sets the contact view to
 * call that consignor's telephone.
 */
package com.fentadex.logistics.cargo.consignor;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;

class ConsignorInfoCallback extends YMMCallBack {
    final ConsignorIntroActivity activity;

    ConsignorInfoCallback(ConsignorIntroActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object object) {
        showConsignor((ConsignorInfoResponse) object);
    }

    protected void showConsignor(ConsignorInfoResponse response) {
        activity.introBlock.bind(response);
        activity.contactView.setOnClickListener(new CallClickListener(this, response));
    }
}
