/*
 * Listens to the captcha countdown timer and forwards each tick and the finish to the owning
 * PhoneVerifyPresenter.
 */
package com.fentadex.logistics.ui;

import common.util.CountdownTimer;

class CaptchaCountdownListener implements CountdownTimer.CountdownListener {

   final PhoneVerifyPresenter owner;

   CaptchaCountdownListener(PhoneVerifyPresenter owner) {
      this.owner = owner;
   }

   @Override
   public void onTick(CountdownTimer timer, int millisUntilFinished) {
      // Input status is re-enabled only on the tick whose remaining value exactly equals
      // phoneMaxLength minus 15; a tick that skips that value never fires it.
      if (millisUntilFinished == owner.phoneMaxLength - 15) {
         owner.onInputStatusChanged(true);
      }
      owner.updateCountdown(false, millisUntilFinished);
   }

   @Override
   public void onFinish(CountdownTimer timer) {
      owner.resetCountdown();
   }
}
