/*
 * Handles the response to a push-switch change, reaching SubscribeSettingActivity through the
 * activity field of SubscribeSwitchListener. On success it shows the shared toast and redraws the
 * switch from the clicked view's selected flag. Errors go to ExceptionHandler and re-enable the
 * switch, and completion hides the progress dialog.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ExceptionHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.IDataStream;

import app.model2.ApiResponse;

class SubscribeToggleStream implements IDataStream {

    final SubscribeSwitchListener holder;
    final View view;

    SubscribeToggleStream(SubscribeSwitchListener holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onPostData(Object data) {
        onToggleSuccess((ApiResponse)data);
    }

    public void onToggleSuccess(ApiResponse r) {
        holder.activity.toast.setText(R.string.modify_success);
        holder.activity.toast.show();
        // The new state is the opposite of the view's selected flag; for example, isSelected true
        // leads to updateSwitch(false).
        if (view.isSelected()) {
            holder.activity.updateSwitch(false);
        } else {
            holder.activity.updateSwitch(true);
        }
    }

    @Override
    public void onPostError(Throwable e) {
        ExceptionHandler.create(holder.activity).handle(e);
        // Only the error path re-enables mCheckBox, so the user can tap again after a failure.
        holder.activity.mCheckBox.setEnabled(true);
    }

    @Override
    public void onPostComplete() {
        holder.activity.hideProgress();
    }
}
