/*
 * Reloads FindGoodsActivity's goods. doTask clears hidden filters, reads whether the filter
 * changed, posts the city-alert visibility through runOnUiThread and loads through GoodsManager.
 * beforeResult then loads the city support. onResult ends the pull-to-refresh before choosing
 * between the list and the empty view. Its two static helpers turn filter indexes into search
 * values, and QueryGoodsTask uses them too.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.view.View;

import data.GoodsManager;
import task.BaseRefreshTask;

/**
 * Reloads the route's goods from the server with the committed filters; a changed filter drops
 * the stored goods first. Then the list or the empty view shows.
 */
class RefreshGoodsTask extends BaseRefreshTask {
    final FindGoodsActivity owner;

    RefreshGoodsTask(FindGoodsActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    /**
     * Filter index to the truck type code the search takes: 1, 2 and 3 pass through, 4 is 12, 5 is
     * 9 and 6 is 7; "all" (0) is -1. FindGoodsWithNearActivity's tasks use the same table.
     */
    static int truckTypeCode(int index) {
        // Example: index 5 returns 9 and index 2 returns 2; any index outside 1 to 6, not only 0,
        // gives -1.
        switch (index) {
            case 1:
            case 2:
            case 3:
                return index;
            case 4:
                return 12;
            case 5:
                return 9;
            case 6:
                return 7;
            default:
                return -1;
        }
    }

    /** Length filter index N sends lengthNames[N - 1]; 0 ("all") sends "-1". */
    static String truckLength(FindGoodsActivity owner) {
        int index = (Integer) owner.truckParams.get("truck_length");
        // Example: index 2 sends lengthNames[1]; the stored index must run from 0 to
        // lengthNames.length.
        return index == 0 ? "-1" : owner.lengthNames[index - 1];
    }

    @Override
    protected int doTask() throws Exception {
        // clearHiddenFilters runs before hasFilterChanged, so the check sees the filters as they
        // stand after clearing.
        owner.clearHiddenFilters();
        // refresh becomes loadLocalGoods' last argument, the place where QueryGoodsTask passes
        // false.
        boolean refresh = owner.hasFilterChanged();
        // The view change is posted to the UI thread rather than made in doTask, and endCityId is
        // read when the runnable runs.
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The city alert shows only for a search with an end city.
                owner.citySupportAlert.setVisibility(owner.endCityId > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // This return value is the result onResult checks: 0 shows the list or its empty state,
        // and anything else only updates the empty view.
        return GoodsManager.getInstance().loadLocalGoods(owner.getBaseContext(), owner.startCityId, owner.endCityId,
                truckTypeCode((Integer) owner.truckParams.get("truck_type")),
                (Integer) owner.truckParams.get("truck_load"), truckLength(owner), refresh);
    }

    @Override
    protected void beforeResult(Integer result) {
        owner.loadCitySupport();
    }

    @Override
    protected void onResult(Integer result) {
        // finishRefresh comes first, so the pull indicator stops whichever view follows.
        owner.listView.finishRefresh();
        owner.updateLoadMode();
        if (result == 0) {
            owner.updateListOrEmpty();
        } else {
            owner.updateEmptyView();
        }
    }

    @Override
    protected void onError(Exception e) {
    }
}
