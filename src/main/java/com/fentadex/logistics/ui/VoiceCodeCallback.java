/*
 * Network callback for a voice code request that, on success, starts the presenter's voice timer
 * and warns the user to expect a call.
 */
package com.fentadex.logistics.ui;

import android.content.Context;

import app.model2.ApiResponse;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;

class VoiceCodeCallback extends YMMCallBack {

   final PhoneVerifyPresenter owner;

   VoiceCodeCallback(PhoneVerifyPresenter owner, Context context) {
      super(context);
      this.owner = owner;
   }

   @Override
   protected void onSuccessResponse(Object ret) {
      onVoiceCodeSuccess((ApiResponse) ret);
   }

   protected void onVoiceCodeSuccess(ApiResponse ret) {
      // The voice timer starts with a null listener, so no tick or finish callback reaches the
      // presenter from it.
      owner.voiceTimer.start(null, owner.codeMaxLength);
      owner.showAlert("语音验证码将以电话形式通知到您，请注意接听");
   }
}
