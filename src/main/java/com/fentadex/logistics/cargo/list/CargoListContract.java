package com.fentadex.logistics.cargo.list;

import com.fentadex.logistics.common.ui.fragment.RoutineEditorHost;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.BaseListContract;

import app.model.DispatchRequest;

import java.util.List;

public interface CargoListContract extends BaseListContract {

    interface Presenter extends BaseListContract.Presenter {

        void saveState();

        /**
         * @return 返回自己
         */
        RoutineEditorHost.RoutineEditorCallback getFilterListener();
    }

    /**
     * CargoListPresenter casts its view to this type, so views used with it must implement CargoListView.
     */
    interface CargoListView extends BaseListContract.View {
        void setRecommendedRoutes(List<DispatchRequest> routes);
    }

}
