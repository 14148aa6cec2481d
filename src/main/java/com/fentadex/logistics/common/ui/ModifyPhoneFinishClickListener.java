/*
 * Click listener that closes the new-phone step of the phone-modify flow by finishing its
 * activity.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

class ModifyPhoneFinishClickListener implements View.OnClickListener {
    final ModifyPhoneWithNewPhoneActivity activity;

    ModifyPhoneFinishClickListener(ModifyPhoneWithNewPhoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
