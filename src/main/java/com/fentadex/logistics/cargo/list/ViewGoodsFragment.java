/*
 * Shows a refreshable cargo list on top of BaseListMvpFragment, using a CargoAdapter that also
 * carries recommended routes. It acts as the adapter's item reporter for click analytics. It
 * registers with EventBus once its view exists, and unregisters when the view is destroyed, after
 * asking a CargoListContract presenter to save its state. A CargoDefaults event only sets a flag,
 * and the list is refreshed on the next onResume, so changes made on another screen apply when the
 * user returns.
 */
package com.fentadex.logistics.cargo.list;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.fentadex.logistics.R;
import com.fentadex.logistics.cargo.CargoDefaults;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.common.utils.event.EventSubscribe;
import com.fentadex.logistics.model.FreightSource;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.BaseListMvpFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.report.list.ItemReporter;
import app.model.DispatchRequest;
import collection.ParamMap;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Map;

/**
 * 找货fragment
 */
public class ViewGoodsFragment extends BaseListMvpFragment implements CargoListContract.CargoListView, ItemReporter {

    private final static String TAG = "Cargoes.V";
    private static final boolean ENABLE_LOG = true;

    /**
     * The page name sent with every click report from this fragment.
     */
    private static String reportPage = "subscribe_cargolist";

    /**
     * Inflated from the empty ViewStub on the first empty result, and after that only shown or
     * hidden.
     */
    protected View emptyView;

    private boolean needRefresh = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_goods, container, false);
    }


    @Override
    protected RecyclerViewAdapter createAdapter() {
        CargoAdapter adapter = new CargoAdapter<>();
        // The adapter passes this fragment down to cargo and route rows, which call
        // reportItemClickEvent.
        adapter.setReporter(this);
        return adapter;
    }

    @Override
    protected PtrFrameLayout findRefreshLayout(View view) {
        return (PtrFrameLayout) view.findViewById(R.id.refreshLayout);
    }

    @Override
    protected int getListViewId() {
        return R.id.recyclerView;
    }

    @Override
    public void setRecommendedRoutes(List<DispatchRequest> dispatchRequest) {
        ((CargoAdapter) mAdapter).setRecommendedRoutes(dispatchRequest);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.addItemDecoration(new CargoDividerItemDecoration(getActivity()));
        EventBus.getInstance().register(this);
    }

    @Override
    public void showContentView() {
        super.showContentView();
        // The refresh layout and the empty view are toggled as a pair, and showEmptyView does the
        // reverse.
        mRefreshLayout.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorView(String msg) {
        super.showErrorView(msg);
        // A toast needs a live activity, so none is shown once the fragment is detached or the
        // activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // Without a view there is nothing to inflate, and the refresh layout is left as it is.
        if (getView() != null) {
            if (emptyView == null) {
                ViewStub emptyStub = (ViewStub) getView().findViewById(R.id.empty);
                emptyView = emptyStub.inflate();
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            mRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            refreshList();
            needRefresh = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter instanceof CargoListContract.Presenter) {
            ((CargoListContract.Presenter) mPresenter).saveState();
        }
        EventBus.getInstance().unregister(this);
    }

    @Keep
    @EventSubscribe
    public void markNeedRefresh(CargoDefaults defaults) {
        needRefresh = true;
    }

    /**
     * Cargo rows send the cargo id, the absolute adapter position and the position within the
     * cargo part. Route rows send only their action, and nothing is sent when the route data is
     * null. Other holder types are ignored.
     */
    @Override
    public void reportItemClickEvent(RecyclerViewHolder holder, String elementId) {
        if (holder instanceof CargoViewHolder) {
            String messageId = String.valueOf(((FreightSource) holder.getData()).getId());
            Map<String, String> params = new ParamMap<>();
            params.put("message_id", messageId);
            params.put("index", String.valueOf(holder.getAdapterPosition()));
            // For cargo rows inner_index always equals index, because cargo rows come first in the
            // adapter.
            params.put("inner_index", String.valueOf(((CargoAdapter) mAdapter).getInnerPosition(holder)));
            ReporterAdapter.report(reportPage, "tap", elementId, params);
        } else if (holder instanceof RecommendedRouteHolder) {
            DispatchRequest request = (DispatchRequest) holder.getData();
            if (request != null) {
                Map<String, String> params = new ParamMap<>();
                params.put("action", request.getAction());
                ReporterAdapter.report(reportPage, "tap", elementId, params);
            }
        }
    }
}
