/*
 * Starts ComplainActivity from ViewOrderFullInfoActivity with an Intent that carries no extras, so
 * nothing about the order travels with it.
 */
package com.fentadex.logistics.common.ui;

import android.content.Intent;
import android.view.View;

/**
 * The title bar's complain button: opens the complaint screen.
 */
class ComplaintListener implements View.OnClickListener {
    final ViewOrderFullInfoActivity activity;

    ComplaintListener(ViewOrderFullInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ComplainActivity.class));
    }
}
