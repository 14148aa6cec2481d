/*
 * Click listener for the contact view that dials the telephone stored in the consignor response.
 */
package com.fentadex.logistics.cargo.consignor;

import android.view.View;

import com.fentadex.logistics.auth.DriverAuthHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

class CallClickListener implements View.OnClickListener {
    final ConsignorInfoCallback callback;
    final ConsignorInfoResponse info;

    CallClickListener(ConsignorInfoCallback callback, ConsignorInfoResponse info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The call starts only when DriverAuthHelper.checkDriverAuth returns true; otherwise this
        // tap has no further effect.
        if (DriverAuthHelper.checkDriverAuth(callback.activity.self(), true)) {
            UiTools.sendToCall(callback.activity, info.telephone);
        }
    }
}
