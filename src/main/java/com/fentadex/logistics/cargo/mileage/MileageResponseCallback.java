/*
 * Asynchronous handler for the getMileage call made by MileageView.loadMileage. On success it
 * appends "km" to the returned mileage, stores the result in the view's distance field and shows
 * it. An empty mileage or a failed request shows the calculation error instead. It touches the
 * view only while the view's activity is alive.
 */
package com.fentadex.logistics.cargo.mileage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorvonix.lib.network.core.Call;

import base.ActivityUtil;
import network.ApiCallBack;

class MileageResponseCallback extends ApiCallBack {
    final MileageView view;

    MileageResponseCallback(MileageView view, Context context) {
        super(context);
        this.view = view;
    }

    @Override
    protected void onSuccessResponse(Object data) {
        // The base class delivers an untyped Object; the cast assumes the call was made with
        // MileageResponse as its type.
        onMileageResponse((MileageResponse) data);
    }

    protected void onMileageResponse(MileageResponse response) {
        super.onSuccessResponse(response);
        // The cast requires the view to have been inflated with an Activity context; a finished
        // activity means the response is dropped.
        if (ActivityUtil.isAlive((Activity) view.getContext())) {
            if (!TextUtils.isEmpty(response.mileage)) {
                // For example, mileage "1200" becomes "1200km"; the stored distance is the text
                // later passed to the map plugin.
                view.distance = response.mileage + "km";
                view.setMileage(view.distance);
            } else {
                view.showCalcError();
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The base class handles the failure first, then the view falls back to the error text.
        super.onFailure(call, t);
        if (ActivityUtil.isAlive((Activity) view.getContext())) {
            view.showCalcError();
        }
    }
}
