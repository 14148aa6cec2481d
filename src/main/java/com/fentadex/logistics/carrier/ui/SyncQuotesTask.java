/*
 * Runs QuoteStore.syncQuotes off the main thread for the goods screen and refreshes nothing
 * afterwards, because the history list reads the table through its own loader.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;

/**
 * Brings the driver's quotes from the server into the quote table; the history list follows the
 * table.
 */
class SyncQuotesTask extends PostGetTask<Integer> {
    final CompanyGoodsListActivity owner;

    SyncQuotesTask(Activity activity, CompanyGoodsListActivity owner) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected Integer doBackgroundJob() throws Exception {
        return QuoteStore.syncQuotes(owner);
    }

    @Override
    protected void doPostJob(Exception e, Integer count) throws Exception {
        if (e != null) {
            // Rethrowing only passes the failure on; the count the sync returns is ignored either
            // way.
            throw e;
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
    }
}
