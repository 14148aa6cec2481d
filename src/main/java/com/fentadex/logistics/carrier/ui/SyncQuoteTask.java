/*
 * Refreshes one quote in the background, then has the owning detail screen read it again; the
 * count returned by QuoteStore.syncQuote is not used.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;

/**
 * Brings the quote of the detail screen up to date from the server and shows it again.
 */
class SyncQuoteTask extends PostGetTask<Integer> {
    final QuoteInfoActivity owner;

    SyncQuoteTask(QuoteInfoActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected Integer doBackgroundJob() throws Exception {
        return QuoteStore.syncQuote(owner, owner.quoteId);
    }

    @Override
    protected void doPostJob(Exception e, Integer count) throws Exception {
        if (e != null) {
            // Rethrowing skips the re-query below, so a failed sync leaves the shown quote as it
            // was.
            throw e;
        }
        owner.queryQuote();
    }

    @Override
    protected void dealUnhandledException(Exception e) {
    }
}
