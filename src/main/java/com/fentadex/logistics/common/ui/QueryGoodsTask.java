/*
 * BaseRefreshTask for FindGoodsActivity that counts stored goods for the owner's current route and
 * truck filters. It converts the filters with RefreshGoodsTask's helpers and passes false as the
 * last argument, where RefreshGoodsTask passes its refresh flag.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;

import data.GoodsManager;
import task.BaseRefreshTask;

/** Brings in the newest goods of the route on top of the stored ones (the list's footer). */
class QueryGoodsTask extends BaseRefreshTask {
    final FindGoodsActivity owner;

    QueryGoodsTask(FindGoodsActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected int doTask() throws Exception {
        return GoodsManager.getInstance().countLocalGoods(owner.getBaseContext(), owner.startCityId, owner.endCityId,
                RefreshGoodsTask.truckTypeCode((Integer) owner.truckParams.get("truck_type")),
                (Integer) owner.truckParams.get("truck_load"), RefreshGoodsTask.truckLength(owner), false);
    }

    @Override
    protected void beforeResult(Integer result) {
    }

    @Override
    protected void onResult(Integer result) {
        owner.updateLoadMode();
        // updateLoadMode runs first either way; a result of 0 goes to updateListOrEmpty, any other
        // value only to updateEmptyView.
        if (result == 0) {
            owner.updateListOrEmpty();
        } else {
            owner.updateEmptyView();
        }
    }

    /**
     * On error the list and load mode stay as they were.
     */
    @Override
    protected void onError(Exception e) {
    }
}
