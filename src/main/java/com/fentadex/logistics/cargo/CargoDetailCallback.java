/*
 * Receives the cargo detail response for CargoInfoActivity and fills the page with it. On success
 * the model is stored on the activity. Unless a refresh finds the cargo expired, the title button,
 * info sections and click listeners are then bound to it. Each listener is given this callback so
 * it can reach the activity and the cargo id. onComplete hides the progress view and marks the
 * detail task done on the activity's loadTracker.
 */
package com.fentadex.logistics.cargo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;

class CargoDetailCallback extends YMMCallBack {
    final CargoInfoActivity activity;
    final boolean refreshing;
    final long cargoId;

    CargoDetailCallback(CargoInfoActivity activity, Context context, boolean refreshing, long cargoId) {
        super(context);
        this.activity = activity;
        this.refreshing = refreshing;
        this.cargoId = cargoId;
    }

    @Override
    protected void onSuccessResponse(Object responseObj) {
        onDetailLoaded((CargoDetailModel) responseObj);
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        activity.hideProgress();
        // The tracker is told the detail task is done here, and also directly in the expired
        // branch of onDetailLoaded.
        activity.loadTracker.onTaskDone(CargoDetailModel.class);
    }

    protected void onDetailLoaded(CargoDetailModel response) {
        // A null response leaves the page untouched.
        if (response == null) {
            return;
        }
        // Nothing is bound once the activity is no longer active, so views of a closed screen are
        // left alone.
        if (activity.isActive()) {
            activity.cargoDetail = response;
            // checkExpired is consulted only on a refresh; if it returns true, the views are not
            // rebound and only the tracker is notified.
            if (refreshing && activity.checkExpired(activity.cargoDetail)) {
                activity.loadTracker.onTaskDone(CargoDetailModel.class);
            } else {
                activity.titleBar.setRightButton("投诉", activity.complainClickListener);
                activity.cargoInfoDiv.setCargoInfo(response);
                activity.consignorInfoDiv.setConsignorInfo(response);
                activity.contactConsignorView.setOnClickListener(new CallConsignorClickListener(this, response));
                activity.payView.setOnClickListener(new PayDepositClickListener(this, response));
                activity.consignorInfoDiv.setOnClickListener(new ConsignorIntroClickListener(this, response));
                activity.setupPayGuide();
                // The compensation rule block is shown only when the response has a rule URL;
                // otherwise it is hidden, so a rule from an earlier load does not stay visible.
                if (!TextUtils.isEmpty(response.compenRuleUrl)) {
                    activity.h5RuleBlock.setVisibility(View.VISIBLE);
                    activity.h5RuleBlock.loadRule(response.compenRuleUrl);
                } else {
                    activity.h5RuleBlock.setVisibility(View.GONE);
                }
            }
        }
    }

}
