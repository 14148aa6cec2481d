package com.fentadex.logistics.common.ui;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;

/**
 * Loads the first page again; the screen's start, finish and error callbacks frame it.
 */
class RefreshTask extends PostGetTask<Integer> {
    final CommonLoadableFragActivity owner;

    RefreshTask(CommonLoadableFragActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.onLoadStart();
    }

    @Override
    protected Integer doBackgroundJob() throws Exception {
        return owner.loadFirstPage();
    }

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
        owner.onLoadError();
    }
}
