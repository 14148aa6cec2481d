/*
 * On a click, clears the result and log views on MainAct, reads the typed package name, and shows
 * its signatures only when that name is non-empty.
 */
package com.tencent.mm.openapi;

import android.view.View;

class SignClickListener implements View.OnClickListener {
    final MainAct activity;

    SignClickListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.resultView.setText("");
        this.activity.logView.setText("");
        String pkgName = this.activity.pkgNameInput.getText().toString();
        if (pkgName != null && pkgName.length() > 0) {
            this.activity.showSignatures(pkgName);
        }
    }
}
