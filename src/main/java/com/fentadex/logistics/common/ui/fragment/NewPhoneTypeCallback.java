package com.fentadex.logistics.common.ui.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.fentadex.logistics.common.ui.ChooseEditPhoneTypeActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;

import app.model2.ApiResponse;

class NewPhoneTypeCallback extends YMMCallBack {
    final ModifyPhoneWithNewPhoneStepTwoFragment owner;

    NewPhoneTypeCallback(ModifyPhoneWithNewPhoneStepTwoFragment modifyPhoneWithNewPhoneStepTwoFragment, Context context) {
        super(context);
        owner = modifyPhoneWithNewPhoneStepTwoFragment;
    }

    @Override
    protected void onSuccessResponse(Object result) {
        showPhoneTypeChooser((ApiResponse) result);
    }

    /**
     * The response body is not used. Success alone opens the phone-type chooser.
     */
    protected void showPhoneTypeChooser(ApiResponse result) {
        // Skipped when detached or when the activity is finishing, so no screen is started from a
        // closing one.
        if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
            FragmentActivity activity = owner.getActivity();
            // The number is trimmed of surrounding spaces before it is passed on.
            activity.startActivity(ChooseEditPhoneTypeActivity
                    .createIntent(activity, owner.inputTel.getText().toString().trim()));
        }
    }
}
