/*
 * Handles the network response listing service apps. It records the refresh time and tags every
 * returned record with category "service", the value the app loader filters on. It then stores the
 * records through the category DAO, but only while the fragment still has an activity. On
 * completion it stops the view's load timer.
 */
package com.fentadex.logistics.facilities;

import android.content.Context;

import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SafeCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.network.core.Call;

import java.util.List;

import app.network.InfoListResponse;
import category.store.AppCategoryDao;

class ServiceDataCallback extends SafeCallback<InfoListResponse> {

    final ServiceLoaderPresenter presenter;

    ServiceDataCallback(ServiceLoaderPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onPostData(InfoListResponse response) {
        super.onPostData(response);
        if (response != null) {
            // Stored even when the list is empty, so refresh throttling counts any non-null
            // response.
            AppPreferences.setAppBoxLatestRefreshTime();
            List<InnerAppRecord> infoList = response.getList();
            if (CollectionUtil.isNotEmpty(infoList)) {
                for (InnerAppRecord record : infoList) {
                    record.setCategoryType("service");
                }
                if( this.presenter.fragment != null && this.presenter.fragment.getActivity() != null )
                    AppCategoryDao.getInstance()
                            .insertAll(this.presenter.fragment.getActivity(), infoList);
            }
        }
    }

    @Override
    public void onPostError(Call<InfoListResponse> call, Throwable error) {
        super.onPostError(call, error);
    }

    @Override
    protected void onComplete() {
        // Ends the load timer started by a refresh, before the base class completion runs.
        this.presenter.view.stopLoading();
        super.onComplete();
    }
}
