/*
 * Connects a fragment to service loading. start notifies the listener, then creates and starts a
 * ServiceLoaderPresenter, whose app and advertisement lists are forwarded to the listener. refresh
 * asks the presenter for a network update and may start a load timer that stopLoading ends;
 * destroy stops the presenter and drops the listener.
 */
package com.fentadex.logistics.facilities;

import android.support.v4.app.Fragment;

import com.fentadex.logistics.model.Advertisement;
import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.List;

import app.util4.TaskTracker;

public class ServiceContentController implements ServiceContract.ServiceView {
    /**
     * Whether the last delivered app list was non-empty; this decides whether a refresh is timed.
     */
    private boolean hasApps = false;
    private ServiceContract.ServicePresenter servicePresenter = null;
    private ServiceContract.ServiceListener listener;
    private TaskTracker loadTimer;

    private Fragment fragment;
    public ServiceContentController(Fragment fragment, ServiceContract.ServiceListener listener) {
        this.listener = listener;
        this.fragment = fragment;
    }

    @Override
    public void start() {
        if (listener != null) {
            listener.onLoadStart();
        }
        servicePresenter = new ServiceLoaderPresenter(fragment, this);
        servicePresenter.start();
    }

    @Override
    public void refresh() {
        // Does nothing before start has created the presenter.
        if( servicePresenter != null ) {
            startTimer();
            servicePresenter.refresh();
        }
    }

    private void startTimer() {
        loadTimer = new TaskTracker();
        loadTimer.start(new LoadTimeListener(this));
        // The timer is kept only when no apps were shown yet, so only loads into an empty grid are
        // timed.
        if( hasApps ) {
            loadTimer.stop();
            loadTimer = null;
        }
    }

    @Override
    public void onAppsLoaded(List<InnerAppRecord> apps) {
        this.hasApps = !CollectionUtil.isEmpty(apps);
        if (listener != null)
            listener.onAppsLoaded(apps);
    }

    @Override
    public void onServicesLoaded(List<Advertisement> advertisements) {
        if( listener != null )
            listener.onServicesLoaded(advertisements);
    }

    @Override
    public void stopLoading() {
        if( this.loadTimer != null) {
            loadTimer.stop();
            loadTimer=null;
        }
    }

    @Override
    public void destroy() {
        if( servicePresenter != null ) {
            servicePresenter.stop();
        }
        listener = null;
    }
}
