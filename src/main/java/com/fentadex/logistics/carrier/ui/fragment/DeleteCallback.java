/*
 * Handles the server reply to deleting one history entry: on success it drops that entry from the
 * fragment's shared list and pushes the list back to the view.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import model.EmptyTruck;

class DeleteCallback extends YMMCallBack {
    final EmptyTruckHistoryFragment fragment;
    final EmptyTruck item;

    DeleteCallback(EmptyTruckHistoryFragment fragment, Context context, EmptyTruck item) {
        super(context);
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        onDeleted((BaseResponse) response);
    }

    protected void onDeleted(BaseResponse response) {
        // Removal matches by equals; an entry already absent leaves the list unchanged, yet the
        // list is still re-pushed.
        fragment.items.remove(item);
        fragment.updateDatas(fragment.items);
    }
}
