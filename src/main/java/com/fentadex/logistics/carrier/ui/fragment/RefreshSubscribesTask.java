package com.fentadex.logistics.carrier.ui.fragment;

import android.app.Activity;

import app.asynctask.LoadableActivityTask;

/**
 * doPostJob casts the result to Integer, so loadResult must return an Integer. Unhandled
 * exceptions are dropped without any user feedback.
 */
class RefreshSubscribesTask extends LoadableActivityTask {
    final SubscribeListFragment fragment;

    RefreshSubscribesTask(SubscribeListFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    /** {@inheritDoc} */
    @Override
    protected Object doBackgroundJob() throws Exception {
        return loadResult();
    }

    /** {@inheritDoc} */
    @Override
    protected void doPostJob(Exception e, Object result) throws Exception {
        onLoaded(e, (Integer) result);
    }

    protected Integer loadResult() throws Exception {
        return 1;
    }

    protected void onLoaded(Exception e, Integer result) throws Exception {

    }

    /** {@inheritDoc} */
    @Override
    protected void dealUnhandledException(Exception e) {
    }
}
