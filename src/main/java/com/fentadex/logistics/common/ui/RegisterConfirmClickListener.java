/*
 * Confirm button handler for registration. It closes the dialog, hides the keyboard for the phone
 * and verification code fields, and sends the register request with a loading indicator.
 * firstValue and secondValue go to RegisterApi in that order. firstValue is also handed to the
 * callback wrapper together with the activity's registerCallback.
 */
package com.fentadex.logistics.common.ui;

import android.content.DialogInterface;

import app.account.RegisterApi;
import app.util4.UiHelper;
import com.fentadex.logistics.R;
import com.fentadex.logistics.ui.LoadingRequest;

class RegisterConfirmClickListener implements DialogInterface.OnClickListener {
    final RegisterFirstActivity activity;
    final String firstValue;
    final String secondValue;

    RegisterConfirmClickListener(RegisterFirstActivity activity, String firstValue, String secondValue){
        this.activity = activity;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The keyboard is hidden for both fields before the loading view appears, so neither one
        // keeps the keyboard open behind it.
        UiHelper.hideSoftInputWindow(activity, activity.telEdit);
        UiHelper.hideSoftInputWindow(activity, activity.verifyCodeEdit);
        // The loading text comes from resources. The wrapped callback receives firstValue
        // alongside the response.
        LoadingRequest.create(activity, activity.getString(R.string.loading)).execute(RegisterApi.createRegisterCall(firstValue, secondValue), RegisterApi.wrapRegisterCallback(firstValue, activity.registerCallback));
    }
}
