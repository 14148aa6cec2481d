/*
 * Updater for the mileage_map plugin category. When the category changes, it fetches the map
 * mileage app list synchronously and stores the first item under that category through
 * AppCategoryDao. It repeats the work MileageFetchTask does for MileageLoader.
 */
package com.fentadex.logistics.cargo.mileage;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import category.store.AppCategoryDao;
import app.plugin.InnerAppBase;
import app.plugin.PluginListResponse;
import api.model.PlaceholderModel;

/**
 * 单个插件的更新类
 */

public class MileageCategoryUpdater extends InnerAppBase {


    public MileageCategoryUpdater(@NonNull Context context) {
        super(context, "mileage_map");
    }

    @Override
    public void onCategoryChanged(String category) {
        Call<PluginListResponse> call = ServiceManager.getService(MileageApi.class).getMapMileageApps(new PlaceholderModel());
        try {
            // execute() blocks the calling thread; a null body or any network failure ends in the
            // catch, where it is only printed and nothing is stored.
            PluginListResponse data = call.execute().body();
            // Only result code 1 counts as success, and only the first item is kept, tagged
            // mileage_map so the category query in CursorLoaderCallbacks can find it.
            if (data.getResult() == 1) {
                if (data.items != null && data.items.size() > 0) {
                    data.items.get(0).setCategoryType("mileage_map");
                    AppCategoryDao.getInstance().insert(getContext(), data.items.get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
