package com.fentadex.logistics.common.ui.fragment;

import android.content.Context;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.common.ui.ModifyPhoneWithNewPhoneActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;

import app.model2.ApiResponse;
import app.util4.UiHelper;

class NewPhoneVerifyCallback extends YMMCallBack {

    final ModifyNewPhoneStepOneFragment owner;

    NewPhoneVerifyCallback(ModifyNewPhoneStepOneFragment modifyNewPhoneStepOneFragment, Context context) {
        super(context);
        owner = modifyNewPhoneStepOneFragment;
    }

    @Override
    protected void onSuccessResponse(Object result) {
        handleSuccess((ApiResponse) result);
    }

    /**
     * Uses the application context to hide the keyboard, so it does not depend on the activity
     * still existing.
     */
    protected void handleSuccess(ApiResponse result) {
        // 响应成功
        UiHelper.hideSoftInputWindow(LogisticsApplication.getInstance(), owner.telInput);
        UiHelper.hideSoftInputWindow(LogisticsApplication.getInstance(), owner.nameInput);
        UiHelper.hideSoftInputWindow(LogisticsApplication.getInstance(), owner.idInput);
        // Assumes the host is ModifyPhoneWithNewPhoneActivity. Moves to step two with the
        // validated phone.
        if (owner.getActivity() != null) {
            ((ModifyPhoneWithNewPhoneActivity) owner.getActivity()).showStepTwo(owner.formValidator.getPhone());
        }
    }
}
