/*
 * Subclass of LoadMoreTask that swaps only the background job, returning owner.loadFirstPage() as
 * the task's Integer result.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;

/**
 * Loads the first page again; the screen's start, finish and error callbacks frame it as they do
 * the next page's.
 */
class RefreshTask extends LoadMoreTask {

    RefreshTask(CommonLoadableFragActivity owner, Activity activity) {
        super(owner, activity);
    }

    @Override
    protected Integer doBackgroundJob() throws Exception {
        return owner.loadFirstPage();
    }
}
