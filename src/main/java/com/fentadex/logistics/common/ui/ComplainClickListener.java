/*
 * Starts ComplainActivity from ViewOrderFullInfoActivity; nothing from the order is put in the
 * Intent, so the complaint screen gets no extras.
 */
package com.fentadex.logistics.common.ui;

import android.content.Intent;
import android.view.View;

/**
 * The title bar's complain button: opens the complaint screen.
 */
class ComplainClickListener implements View.OnClickListener {
    final ViewOrderFullInfoActivity activity;

    ComplainClickListener(ViewOrderFullInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ComplainActivity.class));
    }
}
