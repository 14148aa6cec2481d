/*
 * Base activity that gives subclasses one lazily created progress dialog, a session id renewed on
 * each start, and the activity's manifest meta-data. The dialog lives in a single field, so the
 * cancelable and uncancelable show/hide pairs all act on the same instance, and whichever call
 * last set the cancelable flag decides it.
 */
package com.fentadex.commonbusiness.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;

import java.util.UUID;

public class CommonActivity extends AppCompatActivity {
    private YmmProgressDialog progressDialog;
    private String mSessionId;

    public void showLoading() {
        showLoading(true);
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it reuses the dialog and shows it
     * only if it is not already visible, so repeated calls never stack dialogs.
     */
    public void showLoading(boolean cancelable) {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new YmmProgressDialog(this);
            }
            progressDialog.setCancelable(cancelable);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void hideLoading() {
        if (progressDialog != null && !isFinishing()) {
            // Any exception from dismiss is swallowed, so hiding never crashes the caller.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    public void showUncancelableLoading(String message) {
        if (progressDialog == null) {
            progressDialog = new YmmProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideUncancelableLoading() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.setCancelable(true);
            try {
                progressDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    public CommonActivity getActivity() {
        return this;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // A new id is made on every onStart, so it changes each time the activity comes back to
        // the foreground and is null before the first onStart.
        mSessionId = UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return mSessionId;
    }

    @Nullable
    public Bundle getMetaData() {
        // Null when the component lookup fails, and also when the activity declares no meta-data.
        Bundle result;
        try {
            result = getPackageManager()
                    .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA)
                    .metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public boolean isActive() {
        return !isFinishing();
    }
}
