/*
 * Network callback for the register request. On success it sets RESULT_OK on the first
 * registration screen, starts the driver verification screen, then finishes the registration
 * screen.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.Context;

import app.account.RegisterApi;
import com.fentadex.logistics.verify.VerifyDriverActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;

class RegisterResponseCallback extends YMMCallBack {
    final RegisterFirstActivity activity;

    RegisterResponseCallback(RegisterFirstActivity activity, Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        // The cast expects the register call to produce a RegisterApi.RegisterResponse.
        onRegisterSuccess((RegisterApi.RegisterResponse) response);
    }

    protected void onRegisterSuccess(RegisterApi.RegisterResponse response) {
        // setResult must come before finish for the caller to receive RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.startActivity(VerifyDriverActivity.newIntent(0, null));
        activity.finish();
    }
}
