package com.fentadex.logistics.carrier.ui.fragment;

import android.app.Activity;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;

import app.util4.UiHelper;

class DeleteSubscribeTask extends PostGetTask {
    final SubscribeListFragment fragment;

    DeleteSubscribeTask(SubscribeListFragment subscribeListFragment,
            Activity activity, int loadingTextId, int errorTextId,
            boolean showError, boolean showLoading, boolean cancelable) {
        super(activity, loadingTextId, errorTextId, showError, showLoading,
                cancelable);
        this.fragment = subscribeListFragment;
    }

    /** {@inheritDoc} */
    @Override
    protected Object doBackgroundJob() throws Exception {
        return loadResult();
    }

    /** {@inheritDoc} */
    @Override
    protected void doPostJob(Exception e, Object result) throws Exception {
        onDeleted(e, (Boolean) result);
    }

    protected Boolean loadResult() throws Exception {
        return false;
    }

    /**
     * Refreshes only when there is no exception and the result is true. An exception is rethrown.
     * A false result without an exception does nothing.
     */
    protected void onDeleted(Exception e, Boolean result) throws Exception {
        if (e == null && result) {
            fragment.refreshSubscribes();
        } else if (e != null) {
            throw e;
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void dealUnhandledException(Exception e) {
        // Shown for any exception escaping the post job, including one rethrown by onDeleted.
        UiHelper.showToast(fragment.getActivity(), R.string.delete_fail);
    }
}
