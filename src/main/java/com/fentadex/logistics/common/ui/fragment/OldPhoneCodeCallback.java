package com.fentadex.logistics.common.ui.fragment;

import android.content.Context;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.common.ui.ModifyPhoneWithOldPhoneActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;

import app.model2.ApiResponse;
import app.util4.UiHelper;

class OldPhoneCodeCallback extends YMMCallBack {
    final ModifyOldPhoneStepOneFragment owner;

    OldPhoneCodeCallback(ModifyOldPhoneStepOneFragment modifyOldPhoneStepOneFragment, Context context) {
        super(context);
        owner = modifyOldPhoneStepOneFragment;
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
        UiHelper.hideSoftInputWindow(LogisticsApplication.getInstance(), owner.phoneInput);
        UiHelper.hideSoftInputWindow(LogisticsApplication.getInstance(), owner.codeInput);
        // Assumes the host is ModifyPhoneWithOldPhoneActivity. Passes the verified phone on to
        // step two.
        if (owner.getActivity() != null) {
            ((ModifyPhoneWithOldPhoneActivity) owner.getActivity()).showStepTwo(owner.phoneModifier.getPhone());
        }
    }
}
