/*
 * Handles the mileage response for CargoInfoDiv. While the host activity is active it hides the
 * loading view. It then either shows the mileage with a km suffix and refreshes the map entry, or
 * shows a calculation error when the mileage is empty. A failed request only hides the loading
 * view and shows no error.
 */
package com.fentadex.logistics.cargo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import network.ApiCallBack;
import com.fentadex.logistics.cargo.mileage.MileageResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.network.core.Call;

class MileageCallback extends ApiCallBack {
    final CargoInfoDiv div;

    MileageCallback(CargoInfoDiv div, Context context) {
        super(context);
        this.div = div;
    }

    @Override
    protected void onSuccessResponse(Object responseObj) {
        onMileageLoaded((MileageResponse) responseObj);
    }

    protected void onMileageLoaded(MileageResponse response) {
        super.onSuccessResponse(response);
        // The div's context is cast to Activity, so the div must be hosted directly by an
        // Activity.
        if (LifecycleUtils.isActive((Activity) div.getContext())) {
            div.loadingView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(response.mileage)) {
                // Stored with its unit, for example "356" becomes "356km". The map plugin query
                // later reads mileageText.
                div.mileageText = response.mileage + "km";
                div.setMileage(div.mileageText);
                div.refreshMapEntry();
            } else {
                // An empty or null mileage leaves mileageText unchanged, so a later map launch
                // uses whatever value it held before.
                div.showCalcError();
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable tr) {
        super.onFailure(call, tr);
        // The same activity check guards the failure path before the loading view is touched.
        if (LifecycleUtils.isActive((Activity) div.getContext())) {
            div.loadingView.setVisibility(View.GONE);
        }
    }
}
