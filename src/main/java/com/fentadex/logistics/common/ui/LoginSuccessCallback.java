/*
 * Completes a successful login: it sets RESULT_OK on the login screen, opens CarrierMainActivity
 * and finishes the login screen. The response body is not read. The YMMCallBack base class is
 * built with the context passed to the constructor.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fentadex.logistics.carrier.ui.CarrierMainActivity;
import app.account.LoginApi;
import app.model2.DataResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;

class LoginSuccessCallback extends YMMCallBack<DataResponse<LoginApi.LoginResponse>> {
    final LoginVerifyActivity activity;

    LoginSuccessCallback(LoginVerifyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(DataResponse<LoginApi.LoginResponse> res) {
        navigateToMain(res);
    }

    protected void navigateToMain(DataResponse<LoginApi.LoginResponse> res) {
        // setResult comes before finish, so the screen that started login receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        Intent intent = new Intent(activity, CarrierMainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
