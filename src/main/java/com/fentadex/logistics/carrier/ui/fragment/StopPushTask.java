/*
 * Background task behind the stop-push confirm button. It asks the server to turn goods push off.
 * Then, on the main thread, it closes the confirm dialog, saves the setting locally and hides the
 * hall view through the parent fragment. loadResult returns false for a missing or unsuccessful
 * response. onStopped rethrows an exception, and dealUnhandledException shows a modify-fail toast.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.app.Activity;
import android.app.Dialog;

import com.fentadex.logistics.R;
import com.fentadex.logistics.model.AppPreferences;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.LoadableAsyncTask;
import com.lorvonix.lib.commonbusiness.ymmbase.network.AppendableMap;
import com.lorvonix.lib.network.core.ServiceManager;

import app.model2.ApiResponse;
import collection.ParamMap;
import subscribe.SubscribeRepository;

import app.util4.UiHelper;

class StopPushTask extends LoadableAsyncTask {
    final SubscribeListFragment fragment;

    final Dialog dialog;

    StopPushTask(SubscribeListFragment subscribeListFragment, Activity activity,
            Dialog dialog) {
        super(activity);
        this.fragment = subscribeListFragment;
        this.dialog = dialog;
    }

    /** {@inheritDoc} */
    @Override
    protected Object doBackgroundJob() throws Exception {
        return loadResult();
    }

    /** {@inheritDoc} */
    @Override
    protected void doPostJob(Exception e, Object result) throws Exception {
        onStopped(e, (Boolean) result);
    }

    /**
     * Switches the account's goods push off on the server (type 0); true when the server took it.
     */
    protected Boolean loadResult() throws Exception {
        ApiResponse response = ServiceManager.getService(SubscribeRepository.SubscribeApi.class)
                .setSubPushConfig(
                        new AppendableMap<String, Object>(new ParamMap<String, Object>()).append("type", 0))
                .execute().body();
        return response != null && response.isSuccess();
    }

    protected void onStopped(Exception e, Boolean result) throws Exception {
        // A refused request with no exception matches neither branch: the dialog stays open and
        // the local notify setting is left unchanged.
        if (result != null && result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AppPreferences.setReceiveGoodsNotify(false);
            // parentFragment comes from SubscribeListFragment.setParentFragment, which has to have
            // run before this task finishes.
            fragment.parentFragment.setHallVisible(false);
        } else if (e != null) {
            throw e;
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void dealUnhandledException(Exception e) {
        UiHelper.showToast(fragment.getActivity(), R.string.modify_fail);
    }
}
