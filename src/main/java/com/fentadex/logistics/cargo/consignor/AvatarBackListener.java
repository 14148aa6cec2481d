/*
 * Click listener that closes the given AvatarActivity by calling its onBackPressed, so the fade
 * exit runs too.
 */
package com.fentadex.logistics.cargo.consignor;

import android.view.View;

class AvatarBackListener implements View.OnClickListener {
    final AvatarActivity activity;

    AvatarBackListener(AvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
