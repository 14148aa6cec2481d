/*
 * Base for CommActivity screens. It supplies itself through getSelf and provides a progress dialog
 * that is created on first use, with its cancelable flag set on every show.
 */
package com.fentadex.logistics.common.ui;

import com.fentadex.logistics.common.base.CommActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;

public class CommonFragmentActivity extends CommActivity {

    private YmmProgressDialog progressDialog;

    @Override
    public CommActivity getSelf() {
        return self();
    }

    @Override
    public void showProgress() {
        // The no-argument form shows a cancelable dialog.
        showProgress(true);
    }

    @Override
    public void showProgress(boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new YmmProgressDialog(this);
        }

        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // Does nothing if the dialog was never created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public CommonFragmentActivity self() {
        return this;
    }
}
