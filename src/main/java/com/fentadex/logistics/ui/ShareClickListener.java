/*
 * Opens the share screen from VerifyShareActivity, with a share scene chosen from the activity's
 * launch intent.
 */
package com.fentadex.logistics.ui;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener {

   final VerifyShareActivity activity;

   ShareClickListener(VerifyShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      int shareType = -1;
      // ARG_TYPE 0 maps to scene 1 and 1 maps to scene 2. A missing extra or any other value
      // leaves -1, so the click does nothing.
      switch (activity.getIntent().getIntExtra(VerifyShareActivity.ARG_TYPE, -1)) {
         case 0:
            shareType = 1;
            break;
         case 1:
            shareType = 2;
            break;
         default:
      }
      if (shareType != -1) {
         activity.startActivity(new Intent(activity, ShareActivity.class)
               .putExtra(ShareActivity.ARG_SCENE, shareType));
      }
   }
}
