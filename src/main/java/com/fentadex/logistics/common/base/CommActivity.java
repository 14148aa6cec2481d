/*
 * Base activity that provides a reusable progress dialog, a session id made on each start and a
 * registry of Cancelable objects. Each registered object is cancelled and dropped in onStop, so
 * work tied to the screen ends when the screen leaves view.
 */
package com.fentadex.logistics.common.base;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.listener.CancelableRegistry;
import app.listener.Cancelable;

public class CommActivity extends AppCompatActivity implements CancelableRegistry {
    /**
     * Copy-on-write, so a listener may unregister itself while onStop is iterating. Duplicates are
     * kept, and each copy gets its own cancel() call.
     */
    private final CopyOnWriteArrayList<Cancelable> listeners = new CopyOnWriteArrayList<>();
    private YmmProgressDialog progressDialog;
    private String sessionId;

    public void showProgress() {
        showProgress(true);
    }

    public void showProgress(boolean cancelable) {
        if (!isFinishing()) {
            // The dialog is created lazily once and then reused, and the cancelable flag is
            // applied again on every call.
            if (progressDialog == null) {
                progressDialog = new YmmProgressDialog(this);
            }
            progressDialog.setCancelable(cancelable);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void hideProgress() {
        if (null != progressDialog && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    public CommActivity getSelf() {
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh id is made on each start, so the id is null before the first onStart and changes
        // after every stop and restart.
        sessionId = UUID.randomUUID().toString();
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (Cancelable listener : listeners) {
            listener.cancel();
        }
        // Registrations do not survive a stop, so objects must register again after the activity
        // restarts.
        listeners.clear();
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void register(Cancelable listener) {
        listeners.add(listener);
    }

    @Override
    public void unregister(Cancelable listener) {
        listeners.remove(listener);
    }

    @Nullable
    public Bundle getActivityMetaData() {
        // Stays null when the activity declares no meta-data or when the lookup throws.
        Bundle metaData = null;
        try {
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            metaData = activityInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    public boolean isActive() {
        return !isFinishing();
    }
}
