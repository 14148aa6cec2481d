/*
 * Handles the cargo count response. The base SimpleDataStream sees the data first, and the view
 * gets the counts only when the count map is non-null. Each completed request schedules the
 * presenter's next delayed count refresh, so counts keep reloading on a timer.
 */
package com.fentadex.logistics.subscriber;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.SimpleDataStream;

import subscribe.SubscribeRepository.CargoCountResponse;

class LineCountDataStream extends SimpleDataStream {
    final SubscribePresenter presenter;

    LineCountDataStream(SubscribePresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onPostData(Object data) {
        handleResult((CargoCountResponse) data);
    }

    public void handleResult(CargoCountResponse wrapper) {
        super.onPostData(wrapper);
        if (wrapper.getCountMap() != null) {
            presenter.view.onCargoCountsLoaded(wrapper);
        }
    }

    @Override
    public void onPostComplete() {
        super.onPostComplete();
        presenter.refreshHandler.startPendingRefresh();
    }
}
