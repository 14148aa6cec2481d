package cargolist;

import com.fentadex.logistics.common.ui.fragment.OnRefreshListener;
import com.fentadex.logistics.common.ui.fragment.RoutineEditorHost;

public interface CargoListContract extends com.fentadex.logistics.cargo.list.CargoListContract {

    /**
     * Extends Presenter and is implemented by CargoListPresenter.
     */
    interface CargoListPagePresenter extends Presenter {
        @Override
        void saveState();

        @Override
        RoutineEditorHost.RoutineEditorCallback getFilterListener();

        /**
         * The list view, whose pull-to-refresh the host takes over; null for another view type.
         */
        CargoListPageEvents getContainer();
    }

    /**
     * Extends CargoListView and is implemented by CargoListFragment.
     */
    interface CargoListPageEvents extends CargoListView {

        void setOnRefreshListener(OnRefreshListener listener);
    }
}
