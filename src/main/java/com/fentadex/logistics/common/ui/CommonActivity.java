/*
 * Base activity that registers each instance with the application's activity tracking in onCreate
 * and removes it in onDestroy. It also offers a progress dialog that is created on first use and
 * reused afterwards.
 */
package com.fentadex.logistics.common.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fentadex.logistics.LogisticsApplication;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;

public class CommonActivity extends AppCompatActivity {

    private YmmProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogisticsApplication.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogisticsApplication.getInstance().finishActivity(this);
    }

    /**
     * Reuses the existing dialog without resetting its cancelable flag, which keeps the last value
     * set.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new YmmProgressDialog(this);
        }
        progressDialog.show();
    }

    /**
     * Shows the dialog as non-cancelable. dismissProgress restores cancelable; hideProgress leaves
     * the flag as it is.
     */
    public void showProgressWithMessage(String message) {
        if (progressDialog == null) {
            progressDialog = new YmmProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.dismiss();
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns this, just as self does.
     */
    public CommonActivity getActivity() {
        return this;
    }

    public CommonActivity self() {
        return this;
    }
}
