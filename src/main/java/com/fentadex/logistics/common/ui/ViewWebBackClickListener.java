/*
 * Click listener that sends the web content screen through its back-press handling, the same path
 * as the system back key.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

class ViewWebBackClickListener implements View.OnClickListener {
    final ViewWebContentActivity activity;

    ViewWebBackClickListener(ViewWebContentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
