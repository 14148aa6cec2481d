/*
 * Refresh task whose background job returns an integer from doGetNetRefresh and, on success,
 * requeries and then reports completion with that value.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.ymmbase.R;

/**
 * 刷新通信异步线程
 *
 */
public abstract class RefreshTask extends LoadableAsyncTask<Void, Void, Integer> {

    public RefreshTask(Activity activity) {
        // All three flags are false, so no dialog, fail toast or sound is shown despite the tip
        // ids.
        super(activity, R.string.loading, R.string.fail_refresh, false, false, false);
    }

    @Override
    protected Integer doBackgroundJob() throws Exception {
        return doGetNetRefresh();
    }

    @Override
    protected void doPostJob(Exception exception, Integer result) throws Exception {
        if (exception != null) {
            // Rethrowing sends the failure to DefaultExceptionHandler in LoadableAsyncTask, and
            // from there possibly to dealUnhandledException.
            throw exception;
        } else {
            doRequeryCursor(result);
            doOnRefreshFinish(result);
        }

    }

    public abstract int doGetNetRefresh() throws Exception;

    public abstract void doRequeryCursor(Integer result);

    public abstract void doOnRefreshFinish(Integer result);
}
