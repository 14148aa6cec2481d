/*
 * Click handler that cancels the old pay page through finishWithCancel on any click.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.view.View;

class OldPayClickListener implements View.OnClickListener {
    final InstantPayActivity_OLD activity;

    OldPayClickListener(InstantPayActivity_OLD activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishWithCancel();
    }
}
