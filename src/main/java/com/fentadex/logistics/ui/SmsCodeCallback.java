/*
 * Network callback for an SMS code request that, on success, starts the presenter's SMS timer and
 * tells the user the message is on its way.
 */
package com.fentadex.logistics.ui;

import android.content.Context;

import app.model2.ApiResponse;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;

class SmsCodeCallback extends YMMCallBack {

   final PhoneVerifyPresenter owner;

   SmsCodeCallback(PhoneVerifyPresenter owner, Context context) {
      super(context);
      this.owner = owner;
   }

   @Override
   protected void onSuccessResponse(Object ret) {
      onSmsCodeSuccess((ApiResponse) ret);
   }

   protected void onSmsCodeSuccess(ApiResponse ret) {
      // The timer gets the presenter's cooldownListener, so its ticks and finish reach the
      // presenter.
      owner.smsTimer.start(owner.cooldownListener, owner.phoneMaxLength);
      owner.showAlert("短信码获取成功，验证码短信正在发送到您的手机上！");
   }
}
