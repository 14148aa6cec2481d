package com.fentadex.logistics.facilities;

import com.fentadex.logistics.model.Advertisement;
import com.fentadex.logistics.model.InnerAppRecord;

import java.util.List;

/**
 * Groups the three roles of the service screen: the presenter that runs the loaders and the
 * network request, the view the presenter reports lists to, and the listener the view forwards
 * loading events to.
 */
public interface ServiceContract {
    interface ServicePresenter {
        void start();

        void refresh();

        void stop();
    }

    interface ServiceView {
        void start();

        void onAppsLoaded(List<InnerAppRecord> apps);
        void refresh();
        void onServicesLoaded(List<Advertisement> advertisements );
        void stopLoading();
        void destroy();
    }

    interface ServiceListener {
        void onLoadStart();
        void onAppsLoaded(List<InnerAppRecord> apps);
        void onServicesLoaded(List<Advertisement> advertisements);
    }
}
