/*
 * Background task run by MileageLoader through RequestExecutor. It fetches the map mileage plugin
 * list and stores the first entry under the mileage_map category, using the owner's activity as
 * context. It yields true only when an entry was saved.
 */
package com.fentadex.logistics.cargo.mileage;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import app.asynctask.RequestExecutor;
import category.store.AppCategoryDao;
import app.plugin.PluginListResponse;
import api.model.PlaceholderModel;

class MileageFetchTask extends RequestExecutor.SimpleCallback {

    final MileageLoader owner;

    MileageFetchTask(MileageLoader owner) {

        this.owner = owner;
    }

    @Override
    public Object call() throws Exception {
        // The returned Boolean is the task's result; the loader does not use it to set
        // mileageInfo, which only the cursor callback assigns.
        return fetchMileageMap();
    }

    /**
     * 获取里程地图插件信息并保存
     */
    public Boolean fetchMileageMap() throws Exception {
        Call<PluginListResponse> call = ServiceManager.getService(MileageApi.class).getMapMileageApps(new PlaceholderModel());
        try {
            // The blocking execute() relies on RequestExecutor running this call off the calling
            // thread; a null body throws inside the try and is caught.
            PluginListResponse data = call.execute().body();
            if (data.getResult() == 1) {
                if (data.items != null && data.items.size() > 0) {
                    data.items.get(0).setCategoryType("mileage_map");
                    AppCategoryDao.getInstance().insert(owner.activity, data.items.get(0));
                    return true;
                }
            }
        } catch (Exception e) {
            // Every failure is swallowed and turned into false, so call() never throws from the
            // request itself.
            e.printStackTrace();
        }
        return false;
    }
}
