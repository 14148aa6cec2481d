/*
 * Calls owner.loadNextPage in the background, between onLoadStart and one of onLoadFinish or
 * onLoadError.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;

/**
 * Loads the next page; the screen's start, finish and error callbacks frame it.
 */
class LoadMoreTask extends PostGetTask<Integer> {
    final CommonLoadableFragActivity owner;

    LoadMoreTask(CommonLoadableFragActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        // The base setup runs first, then the screen marks the load as started.
        super.onPreExecute();
        owner.onLoadStart();
    }

    @Override
    protected Integer doBackgroundJob() throws Exception {
        return owner.loadNextPage();
    }

    /**
     * The page count is not looked at; only whether an exception came back decides the callback.
     */
    @Override
    protected void doPostJob(Exception e, Integer count) throws Exception {
        if (e != null) {
            owner.onLoadError();
        } else {
            owner.onLoadFinish();
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        // Exceptions escaping doPostJob also end in onLoadError.
        owner.onLoadError();
    }
}
