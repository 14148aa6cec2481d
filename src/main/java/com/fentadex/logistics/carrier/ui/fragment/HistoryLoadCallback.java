/*
 * Receives the history list from the server and hands it to the fragment.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import model.EmptyTruck;
import api.model.ListResponse;

class HistoryLoadCallback extends YMMCallBack {
    final EmptyTruckHistoryFragment fragment;

    HistoryLoadCallback(EmptyTruckHistoryFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccessResponse(Object response) {
        onHistoryLoaded((ListResponse<EmptyTruck>) response);
    }

    protected void onHistoryLoaded(ListResponse<EmptyTruck> response) {
        // The response list itself becomes both items and the shown data, so later deletes edit
        // that same list.
        fragment.items = response.list;
        fragment.updateDatas(response.list);
    }
}
