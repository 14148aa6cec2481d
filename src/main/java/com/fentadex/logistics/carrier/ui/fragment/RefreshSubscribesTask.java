/*
 * Background task that fetches the account's followed lines and writes them into the local line
 * table; the list fragment never reads its result directly. Each server item becomes a FocusLine
 * whose id, owner and flag fit the list loader's query. onLoaded ignores the returned count, and
 * dealUnhandledException does nothing, so failures show no message.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.app.Activity;

import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.FocusLine;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.ArrayList;

import api.model.PlaceholderModel;
import app.asynctask.LoadableActivityTask;
import category.store.SearchDao;
import subscribe.RouteTextUtils;
import subscribe.SubscribeRepository;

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

    /**
     * Pulls the account's lines from the server into the local line table (the list's loader
     * shows them from there), keyed and flagged as the subscribe tab stores them. Returns the
     * number of lines the server sent.
     */
    protected Integer loadResult() throws Exception {
        SubscribeRepository.SubscriptionListResponse response = ServiceManager
                .getService(SubscribeRepository.SubscribeApi.class)
                .getSubscribeList(new PlaceholderModel()).execute().body();
        // A null body, a failed response or a missing list all count as zero lines. In those cases
        // nothing is written, so rows already stored stay as they are.
        if (response == null || !response.isSuccess() || response.getList() == null) {
            return 0;
        }
        ArrayList<FocusLine> lines = new ArrayList<FocusLine>();
        for (SubscribeRepository.SearchSubscription item : response.getList()) {
            FocusLine line = new FocusLine(item);
            // The line id is built from the server's search id. DeleteSubscribeTask later maps the
            // line id back to that search id through SearchDao.
            line.setLineId(RouteTextUtils.buildKey(item.getSearchId()));
            line.setOwnerId(AppPreferences.getUserId());
            // Flag 1 passes the loader's _flag>=1 filter, and the owner id set above passes its
            // _owner_id filter, so these rows appear in the list.
            line.setFlag(1);
            lines.add(line);
        }
        SearchDao.getInstance().insertAll(getContext(), lines);
        return lines.size();
    }

    protected void onLoaded(Exception e, Integer result) throws Exception {

    }

    /** {@inheritDoc} */
    @Override
    protected void dealUnhandledException(Exception e) {
    }
}
