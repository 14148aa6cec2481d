/*
 * Handles the server reply after a delete or set-default request from AddressOptionClickListener.
 * position holds the dialog option index, not the row. For option 1, it caches the address, mobile
 * and name in BaseApplication.cacheHelper as the new defaults. In every case it then reloads the
 * address list through the long-click listener's AddressList.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.widget.LinearLayout;

import com.garvimex.mobile.application.BaseApplication;

import org.json.JSONObject;

import app.etc.model.VehicleInfo;
import app.util.CommonUtils;
import app.callback.LoadingResponseHandler;

class AddressOperationCallback extends LoadingResponseHandler {
    final AddressOptionClickListener owner;
    private final int position;
    private final VehicleInfo address;

    AddressOperationCallback(AddressOptionClickListener addressOptionClickListener_, Activity activity, LinearLayout linearLayout, int i, VehicleInfo vehicleInfo) {
        super(activity, linearLayout);
        this.owner = addressOptionClickListener_;
        this.position = i;
        this.address = vehicleInfo;
    }

    @Override
    public void onSuccess(String response) {
        // The reply body is not inspected, so the defaults are cached on any successful HTTP
        // response.
        if (position == 1) {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // keep only the even-indexed parts of the '@'-separated region
                String[] split = address.getIssueDate().split("@");
                // Same composition as in AddressItemClickListener: "A@x@B" with full address "12
                // Road" is cached as "AB12 Road".
                for (int i2 = 0; i2 < split.length; i2++) {
                    if (i2 % 2 == 0) {
                        stringBuilder.append(split[i2]);
                    }
                }
                BaseApplication.cacheHelper.setDefaultAddress(new StringBuilder(String.valueOf(stringBuilder)).append
                        (address.getUseCharacter()).toString());
                BaseApplication.cacheHelper.setDefaultMobile(address.getAxleCount());
                BaseApplication.cacheHelper.setDefaultName(address.getVehicleType());
            } catch (Exception e) {
                // A null region throws before any cache write, so none of the three defaults is
                // updated.
                CommonUtils.logInfo(new StringBuilder(String.valueOf(e.toString())).toString());
            }
        }
        // The reload runs even when caching failed, so the list still reflects the server's state.
        owner.parent.owner.loadAddresses();
    }

    @Override
    public void onFailure(JSONObject jSONObject) {
    }
}
