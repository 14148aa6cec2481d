/*
 * Callback for loading the driver's saved truck data. It hides the activity's loading view and
 * stores a non-null result on the activity. It then hands that result to each fragment currently
 * held by the pager adapter through bindData. A null body leaves the earlier data and the pages
 * unchanged. Transport failures go to ExceptionHandler.
 */
package com.fentadex.logistics.verify;

import android.util.SparseArray;

import com.fentadex.logistics.verify.data.TruckInfo;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ExceptionHandler;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

class LoadCallback implements Callback<TruckInfo> {
    final VerifyDriverActivity activity;

    LoadCallback(VerifyDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<TruckInfo> call, Response<TruckInfo> response) {
        activity.loadingView.hide();
        TruckInfo result = response.body();
        if (result != null) {
            activity.verifyData = result;
            SparseArray<BaseVerifyFragment<TruckInfo>> fragments = activity.pagerAdapter.getFragments();
            int size = fragments.size();
            // A SparseArray's keys may have gaps, so the loop walks by index with valueAt instead
            // of by key.
            for (int i = 0; i < size; i++) {
                BaseVerifyFragment<TruckInfo> fragment = fragments.valueAt(i);
                fragment.bindData(activity.verifyData);
            }
        }
    }

    @Override
    public void onFailure(Call<TruckInfo> call, Throwable t) {
        activity.loadingView.hide();
        ExceptionHandler.create(activity).handle(t);
    }
}
