/*
 * Background task that cancels one followed line on the server and then, on success, removes the
 * local row and starts a server refresh of the list. The local line id is turned into the server's
 * search id before the call. doPostJob gets the Boolean from loadResult and passes it to
 * onDeleted. onDeleted rethrows a background exception, and dealUnhandledException answers
 * failures with a delete-fail toast.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.app.Activity;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.commonbusiness.ymmbase.network.AppendableMap;
import com.lorvonix.lib.network.core.ServiceManager;

import app.model2.ApiResponse;
import category.store.SearchDao;
import collection.ParamMap;
import subscribe.SubscribeRepository;

import app.util4.UiHelper;

class DeleteSubscribeTask extends PostGetTask {
    final SubscribeListFragment fragment;
    final String subscribeId;

    DeleteSubscribeTask(SubscribeListFragment subscribeListFragment,
            Activity activity, int loadingTextId, int errorTextId,
            boolean showError, boolean showLoading, boolean cancelable, String subscribeId) {
        super(activity, loadingTextId, errorTextId, showError, showLoading,
                cancelable);
        this.fragment = subscribeListFragment;
        this.subscribeId = subscribeId;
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

    /**
     * Cancels the line on the server by its search id; the local row goes only when the server
     * took it.
     */
    protected Boolean loadResult() throws Exception {
        // This runs before the row is deleted because the search id is read from that row.
        long searchId = SearchDao.getInstance().getSearchId(getContext(), subscribeId);
        ApiResponse response = ServiceManager.getService(SubscribeRepository.SubscribeApi.class)
                .cancelSubscription(
                        new AppendableMap<String, Object>(new ParamMap<String, Object>()).append("id", searchId))
                .execute().body();
        if (response == null || !response.isSuccess()) {
            return false;
        }
        SearchDao.getInstance().deleteById(getContext(), subscribeId);
        return true;
    }

    protected void onDeleted(Exception e, Boolean result) throws Exception {
        // A refused cancel with no exception matches neither branch, so the list is left as it was
        // and nothing is shown from here.
        if (e == null && result) {
            fragment.refreshSubscribes();
        } else if (e != null) {
            throw e;
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void dealUnhandledException(Exception e) {
        UiHelper.showToast(fragment.getActivity(), R.string.delete_fail);
    }
}
