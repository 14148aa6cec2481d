/*
 * Loads a paged list of freight sources together with recommended routes, filtered by start city,
 * end city, truck type and truck length. A bound filter host reports filter edits through the
 * editor callback methods. Each accepted edit cancels the in-flight call, sets filterChanged and
 * refreshes. requestData builds either the recommends request or the nearby request from the
 * filters and the paging cursor (lastUpdateTime, offset), then enqueues a CargoesCallback. That
 * callback hands the response to replaceResults or appendResults, which update the lists, read
 * marks, cursor and mHasMore before pushing them to the view.
 */
package com.fentadex.logistics.cargo.list;

import android.support.annotation.NonNull;

import com.fentadex.logistics.common.ui.fragment.RoutineEditorHost;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.FreightSource;
import com.fentadex.logistics.model.SubscribeMessage;
import com.fentadex.logistics.network.request.CargoesRequest;
import com.fentadex.logistics.network.request.CargoesWithRecommendsRequest;
import com.fentadex.logistics.network.response.CargoesWithRecommendsResponse;
import com.fentadex.logistics.network.services.CargoService;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.BaseListContract;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.BaseListPresenter;
import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import app.logging.EventReporter;
import app.model.DispatchRequest;
import category.store.ReadMessageDao;
import category.store.SearchDao;
import collection.ParamMap;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * list 展示结合推荐线路的 presenter
 */
public class CargoListPresenter extends BaseListPresenter<FreightSource> implements
        CompletionCallbackHolder, CargoListContract.Presenter, RoutineEditorHost.RoutineEditorCallback {

    private static final String LOG_TAG = "Cargoes.P";
    private static final boolean LOG_ENABLED = true;

    private static final String SUBSCRIBE_CARGO_LIST = "subscribe_cargolist";
    private static final String DEFAULT_OFFSET = "0";
    private static final long INITIAL_UPDATE_TIME = Long.MAX_VALUE;

    /**
     * Start city filter; onStartChanged and bindHost accept only values greater than zero, so zero
     * never replaces a set start.
     */
    int startFilter;

    /**
     * End city filter; unlike the start filter, zero is accepted here (end >= 0).
     */
    int endFilter;
    /**
     * -1 marks truck type and length as unset; incoming zeros are ignored, so a filter can never
     * be set back to zero.
     */
    int truckType = -1;
    float truckLength = -1;

    /**
     * Set by every accepted filter change and cleared only by CargoesCallback after a successful
     * response while the view is active; start() uses it to refetch even when data is already
     * held.
     */
    boolean filterChanged = false;

    /**
     * True while a refresh started from start() or a filter change is in flight; CargoesCallback
     * clears it on success and on failure.
     */
    boolean refreshing = false;
    /**
     * Chooses getNearbyCargoes over getCargoesWithRecommends, and is also passed as 1/0 to key the
     * cached subscribe rows in SearchDao.
     */
    boolean nearby;
    String cacheKey;

    /**
     * Holds the most recently enqueued call so cancelLoading can cancel it when filters change.
     */
    private Call loadingCall;

    /**
     * Reused list that is cleared on every response, both replace and append, so it holds only the
     * latest response's routes.
     */
    private List<DispatchRequest> recommendedRoutes;

    /**
     * Weak so the presenter does not keep the host alive; start() checks that the host's callback
     * is still this presenter before the first fetch.
     */
    private WeakReference<RoutineEditorHost> filterFragmentRef;

    // 回调 刷新完成
    WeakReference<CompletionCallback> listenerRef;

    /**
     * Paging cursor: a refresh resets it to "0" and Long.MAX_VALUE; each response overwrites
     * offset and moves lastUpdateTime to the update time of its last cargo.
     */
    private String offset = DEFAULT_OFFSET;
    private long lastUpdateTime = INITIAL_UPDATE_TIME;

    public CargoListPresenter(@NonNull BaseListContract.View view, int startFilter, int endFilter,
                              boolean nearby, String cacheKey) {
        super(view);
        this.startFilter = startFilter;
        this.endFilter = endFilter;
        this.nearby = nearby;
        this.cacheKey = cacheKey;
    }

    @Override
    public void start() {
        LogUtil.d(LOG_TAG, "start");

        // 显示数据，活着隐藏
        if (mData == null || filterChanged) {
            // Nothing is loading: a fetch starts only if a bound host still routes its edits to
            // this presenter; with no such host nothing is requested and the view is left as it
            // is.
            if (!mIsLoading) {
                if (filterFragmentRef != null && filterFragmentRef.get() != null &&
                        filterFragmentRef.get().getEditorCallback() != null &&
                        filterFragmentRef.get().getEditorCallback() == getFilterListener()) {
                    requestData(true);
                    mIsLoading = true;
                    refreshing = true;
                    mView.showLoadingView();
                }
            } else if (filterChanged && refreshing) {
                // A refresh for the changed filters is already running, so only the loading view
                // is re-shown and no second request is issued.
                mView.showLoadingView();
            } else if (filterChanged) {

                // 重新刷新数据
                refreshing = true;
                // Some other load is running while the filters changed, so it is cancelled and
                // page one is fetched with the new filters.
                cancelLoading();
                requestData(true);
                mIsLoading = true;
                mView.showLoadingView();
            } else {
                mView.showLoadingView();
            }
        } else {

            // The empty view needs both lists empty; recommended routes alone are enough to show
            // content.
            if (mData.size() == 0 && (recommendedRoutes == null || recommendedRoutes.size() == 0)) {
                mView.showEmptyView();
            } else {
                mView.showContentView();

                mView.setContent(mData);
                ((CargoListContract.CargoListView) mView).setRecommendedRoutes(recommendedRoutes);
            }
        }
    }

    @Override
    public void onStartChanged(int start) {
        LogUtil.d(LOG_TAG, "onStartChange: " + start);
        // Same value or a non-positive id is ignored, e.g. start 0 while startFilter is 12 changes
        // nothing.
        if (startFilter != start && start > 0) {
            startFilter = start;
            filterChanged = true;
            // 如果刷新当前已经打算获取的数据 cancel 上次筛选的数据
            // 如果在刷新 cancel 上次没有处理完的刷新
            cancelLoading();
            refresh();
            mView.showLoadingView();
        }
    }

    @Override
    public void onEndChanged(int end) {
        LogUtil.d(LOG_TAG, "onEndChange: " + end);
        // Accepts 0, matching the end-filter rule in bindHost.
        if (endFilter != end && end >= 0) {
            endFilter = end;
            filterChanged = true;
            cancelLoading();
            refresh();
            mView.showLoadingView();
        }
    }

    @Override
    public void onTruckTypeChanged(int type) {
        LogUtil.d(LOG_TAG, "onTruckTypeChange: " + type);
        // Type 0 is ignored; the default -1 therefore only changes once a non-zero type arrives.
        if (truckType != type && type != 0) {
            truckType = type;
            filterChanged = true;
            cancelLoading();
            refresh();
            mView.showLoadingView();
        }
    }

    @Override
    public void onTruckLengthChanged(float length) {
        LogUtil.d(LOG_TAG, "onTruckLengthChange: " + length);
        // Exact float comparison: 4.2f and a slightly different float both count as a change.
        if (length != truckLength && length != 0) {
            truckLength = length;
            filterChanged = true;
            cancelLoading();
            refresh();
            mView.showLoadingView();
        }
    }

    @Override
    public RoutineEditorHost.RoutineEditorCallback getFilterListener() {
        return this;
    }

    @Override
    public void bindHost(RoutineEditorHost fragment) {
        // Binding takes effect only when the host is not already calling this presenter;
        // re-binding the same host does nothing.
        if (fragment != null && fragment.getEditorCallback() != getFilterListener()) {
            fragment.setEditorCallback(getFilterListener());
            filterFragmentRef = new WeakReference<>(fragment);

            // Copies the host's current filters using the same acceptance rules as the onXChanged
            // handlers, but without cancelling or refreshing.
            int filter;
            filter = fragment.getStartCityId();
            if (filter > 0 && filter != startFilter) {
                startFilter = filter;
                filterChanged = true;
            }

            filter = fragment.getEndCityId();
            if (filter >= 0 && filter != endFilter) {
                endFilter = filter;
                filterChanged = true;
            }

            filter = fragment.getTruckType();
            if (filter != 0 && filter != truckType) {
                truckType = filter;
                filterChanged = true;
            }

            float length = fragment.getTruckLength();
            if (length != 0 && length != truckLength) {
                truckLength = length;
                filterChanged = true;
            }

            // start() performs the refetch, and only when some filter differed and the view is
            // active; otherwise the new values wait for the next start().
            if (filterChanged && mView.isActive()) {
                start();
            }
        }
    }

    /**
     * 只是取消网络请求
     */
    private void cancelLoading() {
        // mIsLoading is cleared even when no call exists, so start() and the filter paths then
        // treat the presenter as idle.
        LogUtil.d(LOG_TAG, "cancelCurrentLoadingTask()");
        if (loadingCall != null && !loadingCall.isCanceled()) {
            loadingCall.cancel();
        }
        mIsLoading = false;
    }

    @Override
    public void requestData(final boolean refresh) {
        LogUtil.d(LOG_TAG, (nearby ? "include" : "exclude") + " requestData(" + refresh + ")"
                + " start: " + startFilter
                + " end: " + endFilter
                + " type: " + truckType
                + " length: " + truckLength);

        super.requestData(refresh);
        // A refresh restarts paging from page one; mHasMore stays false until the response sets
        // it.
        if (refresh) {
            lastUpdateTime = INITIAL_UPDATE_TIME;
            offset = DEFAULT_OFFSET;
            mHasMore = false;
        }

        CargoService service = ServiceManager.getService(CargoService.class);
        Call<CargoesWithRecommendsResponse> call;
        if (!nearby) {
            CargoesWithRecommendsRequest request =
                    new CargoesWithRecommendsRequest(startFilter, endFilter, truckType, truckLength,
                            lastUpdateTime, offset);
            call = service.getCargoesWithRecommends(request);
        } else {
            // The nearby request carries no offset; only lastUpdateTime advances its paging.
            CargoesRequest request =
                    new CargoesRequest(startFilter, endFilter, truckType, truckLength,
                            lastUpdateTime);
            call = service.getNearbyCargoes(request);
        }
        loadingCall = call;
        // The refresh flag travels with the callback and decides whether the response replaces or
        // extends mData.
        loadingCall.enqueue(new CargoesCallback(this, refresh));
    }

    /**
     * Turns a first-page response into presenter state: null lists count as empty, mData and
     * recommendedRoutes are refilled in place, then the view is updated and every route is
     * reported.
     */
    void replaceResults(@NonNull CargoesWithRecommendsResponse response) {

        List<SubscribeMessage> cargoes = response.getList();
        if (cargoes == null) {
            cargoes = Collections.emptyList();
        }

        List<DispatchRequest> recommendRoutes = response.getRecommendedRoutes();
        if (recommendRoutes == null) {
            recommendRoutes = Collections.emptyList();
        }

        if (mData == null) {
            mData = new ArrayList();
        } else {
            mData.clear();
        }
        mData.addAll(cargoes);

        if (recommendedRoutes == null) {
            recommendedRoutes = new ArrayList<>();
        } else {
            recommendedRoutes.clear();
        }
        recommendedRoutes.addAll(recommendRoutes);

        // 修改视图层的读取状态
        HashSet<Long> readMessageIds =
                ReadMessageDao.getInstance().getReadMessageIds(ContextUtil.get(),
                        AppPreferences.getUserId());
        // The loop runs over the same objects just added to mData, so read flags set here are what
        // the view renders.
        for (FreightSource freightSource : cargoes) {
            freightSource.setRead(readMessageIds.contains(freightSource.getId()));
        }

        // Offset is taken from the response as is, and mHasMore is the inverse of isAll.
        mHasMore = !response.isAll();
        offset = response.getOffset();
        SubscribeMessage subscribeMessage = null;
        // An empty page leaves lastUpdateTime unchanged, e.g. an empty first page keeps
        // Long.MAX_VALUE for the next request.
        if (cargoes.size() > 0) {
            subscribeMessage = cargoes.get(cargoes.size() - 1);
        }

        if (subscribeMessage != null) {
            lastUpdateTime = subscribeMessage.getUpdateTime();
        }

        // ensure activity is active
        if (mView.isActive()) {
            if (mData.size() <= 0 && recommendedRoutes.size() <= 0) {
                mView.showEmptyView();
            } else {
                mView.showContentView();
            }

            // The whole list is handed to the view, replacing what it showed.
            if (mData.size() > 0 || recommendedRoutes.size() > 0) {
                mView.setContent(mData);
                ((CargoListContract.CargoListView) mView).setRecommendedRoutes(recommendedRoutes);
            }
        }

        // 上报推荐线路
        for (DispatchRequest r : recommendRoutes) {
            // Every route in this response is reported, so a route returned again on a later page
            // is reported again.
            reportRecommendation(r);
        }
    }

    /**
     * Handles a following page: cargoes are added to mData, while recommended routes are still
     * replaced by this response's routes.
     */
    void appendResults(@NonNull CargoesWithRecommendsResponse response) {

        List<SubscribeMessage> cargoes = response.getList();
        if (cargoes == null) {
            cargoes = Collections.emptyList();
        }

        List<DispatchRequest> recommendRoutes = response.getRecommendedRoutes();
        if (recommendRoutes == null) {
            recommendRoutes = Collections.emptyList();
        }

        // mData can still be null if an append arrives before any replace.
        if (mData == null) {
            mData = new ArrayList();
        }
        mData.addAll(cargoes);

        if (recommendedRoutes == null) {
            recommendedRoutes = new ArrayList<>();
        } else {
            recommendedRoutes.clear();
        }
        recommendedRoutes.addAll(recommendRoutes);

        // 修改视图层的读取状态
        HashSet<Long> readMessageIds =
                ReadMessageDao.getInstance().getReadMessageIds(ContextUtil.get(),
                        AppPreferences.getUserId());
        for (FreightSource freightSource : cargoes) {
            freightSource.setRead(readMessageIds.contains(freightSource.getId()));
        }

        mHasMore = !response.isAll();
        offset = response.getOffset();
        SubscribeMessage subscribeMessage = null;
        if (cargoes.size() > 0) {
            subscribeMessage = cargoes.get(cargoes.size() - 1);
        }

        if (subscribeMessage != null) {
            lastUpdateTime = subscribeMessage.getUpdateTime();
        }

        // ensure activity is active
        if (mView.isActive()) {
            if (mData.size() <= 0 && recommendedRoutes.size() <= 0) {
                mView.showEmptyView();
            } else {
                mView.showContentView();
            }

            // Only the new page is passed to addContent; a page with no cargoes but with routes
            // updates the routes alone.
            if (mData.size() > 0 || recommendedRoutes.size() > 0) {
                if (cargoes.size() > 0) {
                    mView.addContent(cargoes);
                }
                ((CargoListContract.CargoListView) mView).setRecommendedRoutes(recommendedRoutes);
            }
        }

        // 上报推荐线路
        for (DispatchRequest r : recommendRoutes) {
            reportRecommendation(r);
        }
    }

    @Override
    public void saveState() {
        saveFilterState();
    }

    private void saveFilterState() {
        // Deletes the default subscribe row stored for this cacheKey and mode.
        SearchDao.getInstance().deleteSubscribeDefault(cacheKey, nearby ? 1 : 0);
    }

    @Override
    public void setOnCompleteListener(CompletionCallback callback) {
        // Weak, so the listener is not kept alive; CargoesCallback calls onComplete only after a
        // successful response with an active view.
        listenerRef = new WeakReference<>(callback);
    }

    private void reportRecommendation(DispatchRequest item) {
        if (item != null) {
            Map<String, String> properties = new ParamMap<>();
            // Only the route's action is attached to the recommendation report.
            properties.put("action", item.getAction());
            ReporterAdapter.report(SUBSCRIBE_CARGO_LIST, "view", "recommendation", properties);
        }
    }

    final void reportPageView(String requestId, int startFilter, int endFilter,
                              float truckLength, int truckType, boolean nearby) {
        // truck_length goes through DecimalFormat(".0"), e.g. 13 becomes "13.0", 0.5 becomes ".5"
        // and the unset -1 becomes "-1.0".
        EventReporter.createEventBuilder()
                .page(SUBSCRIBE_CARGO_LIST)
                .event("pageview")
                .view()
                .param("request_id", requestId)
                .param("start", startFilter)
                .param("end", endFilter)
                .param("truck_length", new DecimalFormat(".0").format(truckLength))
                .param("truck_type", truckType)
                .param("nearby", nearby ? "true" : "false")
                .track();
    }
}
