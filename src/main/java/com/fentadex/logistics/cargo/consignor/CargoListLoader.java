/*
 * Loads one page of a consignor's cargo and merges it into ConsignorIntroActivity's adapter
 * according to the load type. call() fetches through CargoHelper.loadPage with the adapter's
 * current items. onSuccess hands the list to onCargoLoaded, which stops the pull indicators,
 * assigns, prepends or appends the page, and turns load-more on or off.
 */
package com.fentadex.logistics.cargo.consignor;

import java.util.List;

import com.fentadex.logistics.cargo.CargoHelper;
import app.asynctask.RequestExecutor;
import app.list.LoadType;

class CargoListLoader extends RequestExecutor.SimpleCallback {
    final LoadType loadType;
    final long consignorId;
    final ConsignorIntroActivity activity;

    CargoListLoader(ConsignorIntroActivity activity, LoadType loadType, long consignorId) {
        this.activity = activity;
        this.loadType = loadType;
        this.consignorId = consignorId;
    }

    @Override
    public Object call() throws Exception {
        return loadCargo();
    }

    @Override
    public void onSuccess(Object result) throws Exception {
        onCargoLoaded((List<CargoItem>) result);
    }

    public List<CargoItem> loadCargo() throws Exception {
        return CargoHelper.loadPage(loadType, activity.adapter.getItems(), consignorId);
    }

    public void onCargoLoaded(List<CargoItem> result) throws Exception {
        // The indicators stop before the result is checked, so they stop even when the page is
        // empty.
        if (loadType == LoadType.REFRESH) {
            activity.ptrLayout.stopRefresh();
        }
        if (loadType == LoadType.MORE) {
            activity.ptrLayout.stopLoadMore();
        }
        super.onSuccess(result);
        if (result != null && result.size() > 0) {
            if (loadType == LoadType.FIRST_PAGE) {
                activity.adapter.assignItems(result);
                // A first page of exactly 20 items turns load-more on. A shorter first page leaves
                // it off, as onCreate set it.
                if (result.size() == 20) {
                    activity.ptrLayout.setPullLoadEnable(true);
                }
            } else if (loadType == LoadType.REFRESH) {
                activity.adapter.prependItems(result);
            } else if (loadType == LoadType.MORE) {
                activity.adapter.appendItems(result);
                // A MORE page with fewer than 20 items is treated as the last one.
                if (result.size() < 20) {
                    activity.ptrLayout.setPullLoadEnable(false);
                }
            }
            activity.adapter.notifyDataSetChanged();

            // The header count comes from the first item's totalCount, not from the adapter size.
            activity.cargoCountView
                    .setText(String.format("当天货源(%s)", result.get(0).totalCount));

        } else {
            activity.ptrLayout.setPullLoadEnable(false);
        }
    }
}
