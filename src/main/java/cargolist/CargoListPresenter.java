/*
 * Loads cargo messages page by page for a filter made of start city, end city, truck type and
 * truck length. The normal mode also returns recommended routes; the nearby mode uses a separate
 * request. bindHost registers this presenter as the host's editor callback and copies the host's
 * filter. After that, each filter change cancels the call in flight and reloads. requestData
 * enqueues a CargoRequestCallback, which routes a refresh to handleResponse and a load-more to
 * appendResponse. The callback and presenter share mIsLoading, pendingReload, refreshNeeded,
 * loadTimer and the filter fields.
 */
package cargolist;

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

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import collection.ParamMap;
import app.logging.EventReporter;
import app.model.DispatchRequest;
import category.store.ReadMessageDao;
import app.util4.TaskTracker;

/**
 * 货源列表
 *
 */
public class CargoListPresenter extends BaseListPresenter<FreightSource> implements
        RoutineEditorHost.RoutineEditorCallback, CargoListContract.CargoListPagePresenter {

    private static final String TAG = "Cargoes.P";

    private static final boolean DEBUG = true;

    private static final String PAGE_NAME = "cargolist";

    /**
     * Offset sent for the first page and restored on every refresh.
     */
    private static final String ZERO = "0";

    /**
     * Placed in updateTime on refresh so the first page has no upper time bound.
     */
    private static final long NO_LIMIT = Long.MAX_VALUE;

    /**
     * Weak, so the presenter does not keep the host alive. start() also checks that the host still
     * points its editor callback at this presenter.
     */
    private WeakReference<RoutineEditorHost> fragmentRef;

    /**
     * 起点
     */
    int start;

    /**
     * 终点
     */
    int end;

    /**
     * 车型
     */
    int truckType = -1;

    /**
     * 车长
     */
    float truckLength = -1;

    /**
     * Set whenever a filter value changes. The callback clears it only after a successful response
     * while the view is active, so a response that arrives while the view is inactive still lets
     * the next start() reload.
     */
    boolean refreshNeeded = false;
    /**
     * True while a refresh launched from start() is in flight. Success, failure or invalid params
     * clear it, and start() reads it to avoid restarting a refresh already underway.
     */
    boolean pendingReload = false;

    /**
     * 分页访问的偏移量
     */
    private String offset = ZERO;

    /**
     * 更新时间，刷新时为MAX_VALUE，之后以最后一条数据为准
     */
    private long updateTime = Long.MAX_VALUE;

    /**
     * 推荐路线
     */
    private List<DispatchRequest> recommendedRoutes;

    /**
     * 为true时请求附近货源
     */
    boolean nearby;

    /**
     * The latest enqueued call, kept so cancelLoading can cancel it.
     */
    private Call currentCall;

    /**
     * Times one request. Started in requestData; the callback's onComplete stops it and sets it to
     * null.
     */
    TaskTracker loadTimer;

    /**
     * @param view   View
     * @param nearby 是否请求附近货源
     */
    public CargoListPresenter(@NonNull BaseListContract.View view, boolean nearby) {
        super(view);
        this.nearby = nearby;
    }

    @Override
    public void start() {
        // Loads only when nothing is cached or a filter changed. A new load needs a live host
        // still bound to this presenter; before bindHost, start() does nothing here.
        if (mData == null || refreshNeeded) {
            if (!mIsLoading) {
                if (fragmentRef != null
                        && fragmentRef.get() != null
                        && fragmentRef.get().getEditorCallback() != null
                        && fragmentRef.get().getEditorCallback() == getFilterListener()) {
                    mIsLoading = true;
                    pendingReload = true;
                    mView.showLoadingView();
                    requestData(true);
                }
            } else {
                // A refresh is already running for the changed filter, so only the spinner is
                // shown again.
                if (refreshNeeded && pendingReload) {
                    mView.showLoadingView();
                } else if (refreshNeeded) {
                    pendingReload = true;
                    cancelLoading();
                    mIsLoading = true;
                    mView.showLoadingView();
                    requestData(true);
                } else {
                    mView.showLoadingView();
                }
            }
        } else {
            // Cached results count as empty only when both the message list and the routes are
            // empty. Routes alone still show content.
            if (mData.size() == 0
                    && (recommendedRoutes == null
                    || recommendedRoutes.size() == 0)) {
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
        // Start cities must be positive. Repeats and values of 0 or less are ignored, which
        // matches the check in requestData.
        if (this.start == start || start <= 0) {
            return;
        }

        this.start = start;
        refreshNeeded = true;
        // Cancels first so the old call cannot deliver results for the old filter, and mIsLoading
        // is already false when refresh is called.
        cancelLoading();
        refresh();
        mView.showLoadingView();
    }

    @Override
    public void onEndChanged(int end) {
        // Unlike start, an end of 0 is accepted; only negatives and repeats are ignored.
        if (this.end == end || end < 0) {
            return;
        }

        this.end = end;
        refreshNeeded = true;
        cancelLoading();
        refresh();
        mView.showLoadingView();
    }

    @Override
    public void onTruckTypeChanged(int truckType) {
        // A type of 0 is ignored, so the initial -1 stays until a real value arrives.
        if (this.truckType == truckType || truckType == 0) {
            return;
        }

        this.truckType = truckType;
        refreshNeeded = true;
        cancelLoading();
        refresh();
        mView.showLoadingView();
    }

    @Override
    public void onTruckLengthChanged(float truckLength) {
        // Exact float comparison, so 4.2f against 4.2f is a repeat, and 0 is ignored like the
        // truck type.
        if (truckLength == this.truckLength || truckLength == 0) {
            return;
        }

        this.truckLength = truckLength;
        refreshNeeded = true;
        cancelLoading();
        refresh();
        mView.showLoadingView();
    }

    @Override
    public CargoListContract.CargoListPageEvents getContainer() {
        // Null when the bound view does not implement the page events interface.
        return mView instanceof CargoListContract.CargoListPageEvents
                ? (CargoListContract.CargoListPageEvents) mView : null;
    }

    @Override
    public RoutineEditorHost.RoutineEditorCallback getFilterListener() {
        return this;
    }

    @Override
    public void bindHost(RoutineEditorHost fragment) {
        // Binding the same host twice does nothing, because its callback already points here.
        if (fragment == null || fragment.getEditorCallback() == getFilterListener()) {
            return;
        }

        // Set before the reference is stored; start() loads only while the host's callback is
        // still this presenter.
        fragment.setEditorCallback(getFilterListener());
        fragmentRef = new WeakReference<>(fragment);

        // Each host value passes the same validity test as the matching change handler. For
        // example, a host with start 5 and end 0, against a presenter with start 0 and end 0,
        // changes only start and sets refreshNeeded.
        int newStart = fragment.getStartCityId();
        if (newStart > 0 && newStart != this.start) {
            this.start = newStart;
            refreshNeeded = true;
        }

        int newEnd = fragment.getEndCityId();
        if (newEnd >= 0 && newEnd != this.end) {
            this.end = newEnd;
            refreshNeeded = true;
        }

        int newTruckType = fragment.getTruckType();
        if (newTruckType != 0 && newTruckType != this.truckType) {
            this.truckType = newTruckType;
            refreshNeeded = true;
        }

        float newTruckLength = fragment.getTruckLength();
        if (newTruckLength != 0 && newTruckLength != this.truckLength) {
            this.truckLength = newTruckLength;
            refreshNeeded = true;
        }

        // Loads at once only if something changed and the view is active; otherwise the next
        // start() sees refreshNeeded.
        if (refreshNeeded && mView.isActive()) {
            start();
        }
    }

    /**
     * Cancels the current call if it is still live and always clears mIsLoading. pendingReload is
     * left unchanged.
     */
    private void cancelLoading() {
        LogUtil.d(TAG, "cancelCurrentLoadingTask()");

        if (currentCall != null) {
            if (!currentCall.isCanceled()) {
                currentCall.cancel();
            }
        }

        mIsLoading = false;
    }

    @Override
    public void requestData(boolean refresh) {
        LogUtil.d(TAG, (nearby ? "include" : "exclude") + " requestData(" + refresh + ")"
                + " start: " + start
                + " end: " + end
                + " type: " + truckType
                + " length: " + truckLength
        );

        super.requestData(refresh);

        // Same bounds as the change handlers. A missing start or end shows the empty view and
        // clears both flags, so a later valid filter can load.
        if (start <= 0 || end < 0) {
            mIsLoading = false;
            pendingReload = false;
            mView.showEmptyView();

            LogUtil.d(TAG, "Request canceled with invalid param(s). "
                    + "(start: " + start + " end: " + end + ")");
            return;
        }

        // Created after validation, so a rejected request starts no timer.
        loadTimer = new TaskTracker("local-goods-refreshLines");
        loadTimer.start(new CargoLoadingTimeListener(this));
        // A refresh restarts paging. The server's offset and the last item's update time then
        // drive each following page.
        if (refresh) {
            updateTime = NO_LIMIT;
            offset = ZERO;
            mHasMore = false;
        }

        CargoService cargoService = ServiceManager.getService(CargoService.class);
        Call<CargoesWithRecommendsResponse> cargoesCall;
        // Only the normal request carries the offset; the nearby request pages by update time
        // alone.
        if (!nearby) {
            cargoesCall = cargoService.getCargoesWithRecommends(
                    new CargoesWithRecommendsRequest(
                            start, end, truckType, truckLength, updateTime, offset));
        } else {
            cargoesCall = cargoService.getNearbyCargoes(
                    new CargoesRequest(start, end, truckType, truckLength, updateTime));
        }
        currentCall = cargoesCall;
        // The callback keeps the refresh flag so it can choose between replacing and appending the
        // results.
        cargoesCall.enqueue(new CargoRequestCallback(this, refresh));
    }

    /**
     * 刷新的请求结果
     * @param response 请求返回的response
     */
    void handleResponse(@NonNull CargoesWithRecommendsResponse response) {
        List<SubscribeMessage> data = response.getList();
        if (data == null) {
            data = Collections.emptyList();
        }

        List<DispatchRequest> recommendedRoutes = response.getRecommendedRoutes();
        if (recommendedRoutes == null) {
            recommendedRoutes = Collections.emptyList();
        }

        // Both lists are cleared in place when they already exist, so a refresh fully replaces
        // earlier pages and routes.
        if (this.mData == null) {
            this.mData = new ArrayList<>();
        } else {
            this.mData.clear();
        }

        this.mData.addAll(data);

        if (this.recommendedRoutes == null) {
            this.recommendedRoutes = new ArrayList<>();
        } else {
            this.recommendedRoutes.clear();
        }

        this.recommendedRoutes.addAll(recommendedRoutes);

        HashSet<Long> readMessageIds = ReadMessageDao.getInstance()
                .getReadMessageIds(ContextUtil.get(), AppPreferences.getUserId());
        // The read flag comes from the stored ids of read messages for the current user, looked up
        // by message id.
        for (FreightSource freightSource : data) {
            freightSource.setRead(readMessageIds.contains(freightSource.getId()));
        }

        mHasMore = !response.isAll();
        offset = response.getOffset();
        SubscribeMessage tailMessage
                = data.size() > 0 ? data.get(data.size() - 1) : null;
        // An empty page keeps the previous updateTime. Otherwise, if the last message has update
        // time 120, the next page request sends 120.
        if (tailMessage != null) {
            updateTime = tailMessage.getUpdateTime();
        }

        // Results are stored even when the view is inactive, so start() can show them from the
        // cache later.
        if (mView.isActive()) {
            if (mData.size() > 0 || this.recommendedRoutes.size() > 0) {
                mView.showContentView();
            } else {
                mView.showEmptyView();
            }

            // 当页展示为空的时候不需要设置Content
            if (mData.size() > 0 || this.recommendedRoutes.size() > 0) {
                mView.setContent(mData);
                ((CargoListContract.CargoListView) mView).setRecommendedRoutes(this.recommendedRoutes);
            }
        }

        // 有几条上报几条
        for (DispatchRequest request : recommendedRoutes) {
            reportRecommendation(request);
        }
    }

    /**
     * 加载更多的回调请求结果，
     * @param response 网络请求结果
     */
    void appendResponse(@NonNull CargoesWithRecommendsResponse response) {
        List<SubscribeMessage> data = response.getList();
        if (data == null) {
            data = Collections.emptyList();
        }

        List<DispatchRequest> recommendedRoutes = response.getRecommendedRoutes();
        if (recommendedRoutes == null) {
            recommendedRoutes = Collections.emptyList();
        }

        if (this.mData == null) {
            this.mData = new ArrayList<>();
        }

        this.mData.addAll(data);

        if (this.recommendedRoutes == null) {
            this.recommendedRoutes = new ArrayList<>();
        } else {
            this.recommendedRoutes.clear();
        }

        this.recommendedRoutes.addAll(recommendedRoutes);

        HashSet<Long> readMessageIds = ReadMessageDao.getInstance()
                .getReadMessageIds(ContextUtil.get(), AppPreferences.getUserId());
        for (FreightSource freightSource : data) {
            freightSource.setRead(readMessageIds.contains(freightSource.getId()));
        }

        mHasMore = !response.isAll();
        offset = response.getOffset();
        SubscribeMessage tailMessage
                = data.size() > 0 ? data.get(data.size() - 1) : null;
        if (tailMessage != null) {
            updateTime = tailMessage.getUpdateTime();
        }

        if (mView.isActive()) {
            if (this.mData.size() > 0 || this.recommendedRoutes.size() > 0) {
                mView.showContentView();
            } else {
                mView.showEmptyView();
            }

            if (mData.size() > 0 || this.recommendedRoutes.size() > 0) {
                // Only the new page goes to addContent. An empty page adds nothing but still
                // refreshes the routes.
                if (data.size() > 0) {
                    mView.addContent(data);
                }
                ((CargoListContract.CargoListView) mView).setRecommendedRoutes(this.recommendedRoutes);
            }
        }

        // 有几条上报几条
        for (DispatchRequest request : recommendedRoutes) {
            reportRecommendation(request);
        }
    }

    @Override
    public void saveState() {
        resetState();
    }

    private void resetState() {

    }

    private void reportRecommendation(DispatchRequest request) {
        // Null routes are skipped, so a route list holding nulls reports only its real entries.
        if (request == null) {
            return;
        }

        Map<String, String> data = new ParamMap<>();
        data.put("action", request.getAction());
        ReporterAdapter.report(PAGE_NAME, "view", "recommendation", data);
    }

    final void reportPageView(String requestId,
                              int start, int end,
                              float truckLength, int truckType, boolean nearby) {
        // The truck length uses the pattern ".0", which has no minimum integer digits. Under a
        // locale with a dot separator, 4.2f gives "4.2", 13f gives "13.0", 0.5f gives ".5" and the
        // unset -1 gives "-1.0".
        EventReporter.createEventBuilder()
                .page(PAGE_NAME)
                .elementId("pageview").view()
                .param("request_id", requestId)
                .param("start", start)
                .param("end", end)
                .param("truck_length", new DecimalFormat(".0").format(truckLength))
                .param("truck_type", truckType)
                .param("nearby", nearby ? "true" : "false")
                .track();
    }
}
