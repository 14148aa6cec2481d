/*
 * Drives the service screen's data. Two cursor loaders watch the local app and advertisement
 * tables and push lists to the view, while a network request fetches newer service apps into the
 * local store. start must run before refresh, because it creates the API client and the callback
 * the request is enqueued with. stop destroys both loaders and deactivates the callback, and
 * refreshes are skipped until the configured interval since the last stored response has passed.
 */
package com.fentadex.logistics.facilities;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;

import com.fentadex.logistics.model.Advertisement;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SafeCallback;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib_config_center.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import network.InfoListRequest;
import app.network.InfoListResponse;
import app.network.JewelboxApi;
import category.store.AppCategoryDao;
import category.store.DialogDao;

public class ServiceLoaderPresenter implements ServiceContract.ServicePresenter {

    Fragment        fragment;
    ServiceContract.ServiceView view;

    /**
     * Created anew on each start. Their hash codes serve as loader ids, so stop must run against
     * the same instances.
     */
    private LoaderManager.LoaderCallbacks<Cursor> appCursorCallbacks   = null;
    private LoaderManager.LoaderCallbacks<Cursor> serviceCursorCallbacks = null;

    private JewelboxApi                               serviceApi       = null;
    private SafeCallback<InfoListResponse>            dataCallback = null;

    public ServiceLoaderPresenter(Fragment fragment, ServiceContract.ServiceView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void start() {
        createLoaders();

        if (appCursorCallbacks != null) {
            // initLoader reuses an existing loader with the same id; otherwise it creates one
            // through the callbacks.
            fragment.getLoaderManager().initLoader(appCursorCallbacks.hashCode(), null, appCursorCallbacks);
        }

        if( serviceCursorCallbacks != null )
            fragment.getLoaderManager().initLoader(serviceCursorCallbacks.hashCode(), null, serviceCursorCallbacks);

        serviceApi = ServiceManager.getService(JewelboxApi.class);
        dataCallback = new ServiceDataCallback(this, fragment.getActivity());
        dataCallback.activate();
    }

    @Override
    public void refresh() {
        requestServices(false);
    }



    @Override
    public void stop() {
        if (appCursorCallbacks != null) {
            fragment.getLoaderManager().destroyLoader(appCursorCallbacks.hashCode());
        }

        if( serviceCursorCallbacks != null )
            fragment.getLoaderManager().destroyLoader(serviceCursorCallbacks.hashCode());

        if( dataCallback != null )
            dataCallback.inactivate();

    }

    private void requestServices(boolean forceRequest) {
        if (!forceRequest) {
            if (ConfigManager.getInstance().getAppBoxConfig() != null) {
                long updateInterval = ConfigManager.getInstance().getAppBoxConfig().getRefreshInterval();
                long nowInMillis = System.currentTimeMillis();
                long lastRefreshTime = AppPreferences.getAppBoxLatestRefreshTime();
                // The interval is in seconds. For example, with 300 seconds, a last refresh 120000
                // ms ago is within 300000 ms, so the request is skipped. Without a config the
                // request always goes out.
                if (nowInMillis - lastRefreshTime <= TimeUnit.SECONDS.toMillis(updateInterval)) {
                    return;
                }
            }
        }

        // The newest stored update time of "service" records is sent as the before value. Count
        // and after are set to fixed large values so that all data arrives in one request.
        long latestUpdateTime = AppCategoryDao.getInstance().getLatestUpdateTime(
                fragment.getActivity(), "service");
        InfoListRequest infoListRequest = new InfoListRequest();
        infoListRequest.setBefore(latestUpdateTime);
        // 目前不做单独分页处理，一次性拉取所有数据。
        infoListRequest.setCount(Integer.MAX_VALUE - 100);
        infoListRequest.setAfter(Long.MAX_VALUE - 100);



        Call<InfoListResponse> call = serviceApi.postJewelbox(infoListRequest);
        // The call is built regardless, but it is only enqueued while the fragment is attached to
        // an activity.
        if (this.fragment != null &&  this.fragment.getActivity() != null) {
            call.enqueue(dataCallback);
        }
    }


    private void createLoaders() {
        appCursorCallbacks = new AppCursorCallbacks(this);
        serviceCursorCallbacks = new ServiceCursorCallbacks(this);
    }

    void deliverApps(Cursor cursor) {
        List<InnerAppRecord> apps = new ArrayList<>();
        // A null or empty cursor yields an empty list, so the view never receives null.
        if (cursor != null && cursor.getCount() > 0) {
            apps = AppCategoryDao.getInstance().readList(cursor);
        }
        if( this.view != null )
            this.view.onAppsLoaded(apps);
    }

    final void deliverServices(Cursor cursor) {
        List<Advertisement> services = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            // The same rule holds for advertisements, which are read through DialogDao.
            services = DialogDao.getInstance().fromCursor(cursor);
        }

        if(this.view != null)
            this.view.onServicesLoaded(services);
    }


}
