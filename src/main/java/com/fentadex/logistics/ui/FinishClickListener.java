/*
 * Click listener that closes the given VerifyShareActivity when its view is tapped.
 */
package com.fentadex.logistics.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

   final VerifyShareActivity activity;

   FinishClickListener(VerifyShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.finish();
   }
}
