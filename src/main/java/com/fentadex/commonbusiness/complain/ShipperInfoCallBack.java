/*
 * Fills the user-complaint form from a shipper lookup. Success sets the request's respondent id
 * and writes the shipper and company names into the name and info inputs. Failure clears the
 * activity's person fields before the base failure handling runs.
 */
package com.fentadex.commonbusiness.complain;

import android.content.Context;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

class ShipperInfoCallBack extends YMMCallBack {
    final ComplainUserActivity activity;

    ShipperInfoCallBack(ComplainUserActivity complainUserActivity, Context context) {
        super(context);
        activity = complainUserActivity;
    }

    @Override
    protected void onSuccessResponse(Object obj) {
        applyShipperInfo((ShipperInfoResponse) obj);
    }

    protected void applyShipperInfo(ShipperInfoResponse shipperInfoResponse) {
        if (shipperInfoResponse.platformUser > 0) {
            // The shipper id is kept only for a positive isPlatformUser; 0 or a negative value
            // sets respondentId to null.
            activity.request.respondentId = Long.valueOf(shipperInfoResponse.shipperId);
        } else {
            activity.request.respondentId = null;
        }
        // Unlike the driver path, an empty name or company leaves the current input text as it is
        // instead of blanking it.
        if (!TextUtils.isEmpty(shipperInfoResponse.shipperName)) {
            activity.nameInput.setInputValue(shipperInfoResponse.shipperName);
        }
        if (!TextUtils.isEmpty(shipperInfoResponse.companyName)) {
            activity.infoInput.setInputValue(shipperInfoResponse.companyName);
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // Cleared before delegating, so a failed lookup leaves no stale person in the form.
        activity.clearPerson();
        super.onFailure(call, th);
    }
}
