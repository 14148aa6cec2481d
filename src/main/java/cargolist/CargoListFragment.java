/*
 * Cargo list screen built on ViewGoodsFragment. It swaps in a cargo-specific empty layout, lets a
 * host take over pull-to-refresh through an OnRefreshListener, and reports item taps with
 * per-holder parameters. When a refresh listener is set, every list refresh goes to the host
 * instead of the base class. Cargo rows report their message id and position, and
 * recommended-route rows report their action.
 */
package cargolist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fentadex.logistics.R;
import com.fentadex.logistics.cargo.list.CargoViewHolder;
import com.fentadex.logistics.cargo.list.RecommendedRouteHolder;
import com.fentadex.logistics.cargo.list.ViewGoodsFragment;
import com.fentadex.logistics.common.ui.fragment.OnRefreshListener;
import com.fentadex.logistics.model.FreightSource;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.report.list.ItemReporter;

import java.util.Map;

import collection.ParamMap;
import app.model.DispatchRequest;

public class CargoListFragment extends ViewGoodsFragment implements ItemReporter,
        CargoListContract.CargoListPageEvents {
    private static final String PAGE_NAME = "cargolist";
    /**
     * Null until a host calls setOnRefreshListener; passing null again restores the base refresh.
     */
    private OnRefreshListener refreshListener;

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Once the host has taken the pull-down over, it refreshes its own state and then the list.
     */
    @Override
    protected void refreshList() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        } else {
            super.refreshList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View viewGroup = super.onCreateView(inflater, container, savedInstanceState);

        // The stub must get its layout before it is inflated, so this runs straight after the base
        // view is built and before anything can show the empty state.
        ViewStub emptyViewStub = (ViewStub) viewGroup.findViewById(R.id.empty);
        emptyViewStub.setLayoutResource(R.layout.empty_find_cargoes);
        return viewGroup;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void reportItemClickEvent(RecyclerViewHolder viewHolder, String actionName) {
        if (viewHolder instanceof CargoViewHolder) {
            CargoViewHolder cargoViewHolder = (CargoViewHolder) viewHolder;
            FreightSource freightSource = (FreightSource) cargoViewHolder.getData();
            String messageId = String.valueOf(freightSource.getId());
            Map<String, String> data = new ParamMap<>();
            data.put("message_id", messageId);
            // The index is the holder's adapter position at the moment of the tap.
            data.put("index", String.valueOf(cargoViewHolder.getAdapterPosition()));
            ReporterAdapter.report(PAGE_NAME, "tap", actionName, data);
        } else if (viewHolder instanceof RecommendedRouteHolder) {
            RecommendedRouteHolder routeHolder = (RecommendedRouteHolder) viewHolder;
            DispatchRequest dispatchRequest = (DispatchRequest) routeHolder.getData();
            // A route row with no data reports nothing.
            if (dispatchRequest != null) {
                Map<String, String> data = new ParamMap<>();
                data.put("action", dispatchRequest.getAction());
                ReporterAdapter.report(PAGE_NAME, "tap", actionName, data);
            }
        }
    }
}
