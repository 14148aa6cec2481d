/*
 * Closes the BaseReadEtc screen when the bound view is clicked.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final BaseReadEtc owner;

    FinishClickListener(BaseReadEtc baseReadEtc) {
        this.owner = baseReadEtc;
    }

    @Override
    public void onClick(View view) {
        this.owner.finish();
    }
}
