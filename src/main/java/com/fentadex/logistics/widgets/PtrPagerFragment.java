/*
 * Base fragment for a pull-to-refresh list that loads data in pages. Pull gestures and autoRefresh
 * submit RefreshTask or LoadMoreTask to a one-thread executor. These tasks call the subclass's
 * requestData off the main thread, passing the adapter's first and last items as anchors, then
 * post messages to FragmentHandler on the main looper. The handler updates the adapter and the
 * empty view, shows errors, and turns pull-to-load on or off from the page's hasMore value
 * together with the hasMore field. ptrLayout and the adapter exist only after onCreateView;
 * subclasses supply createAdapter and requestData.
 */
package com.fentadex.logistics.widgets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntDef;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;
import com.fentadex.logistics.common.uis.widgets.DataListAdapter;
import com.fentadex.logistics.common.uis.widgets.XwEmptyLayout;
import com.fentadex.logistics.common.uis.widgets.ptr.PtrLayout;
import com.fentadex.logistics.common.uis.widgets.ptr.view.XListView;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.util.UiTools;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import resources.AppResources;

/**
 * 带下拉刷新列表的Fragment基类
 * 泛型为<D>包含的数据模型 泛型<RES> 请求返回结果模型 <ADPT> 适配器类型
 */
public abstract class PtrPagerFragment<D, RES extends PtrPagerFragment.PageResult<D>, ADPT extends DataListAdapter<D>>
        extends BaseFragment implements PtrLayout.PtrListener {
    /**
     * Message codes. For result messages arg1 holds hasMore, and for errors arg2 holds the
     * LoadMode.
     */
    static final int MSG_REFRESH_DATA = 1;
    static final int MSG_LOAD_MORE_DATA = 2;
    static final int MSG_REFRESH_EMPTY = 3;
    static final int MSG_LOAD_MORE_END = 4;
    static final int MSG_REQUEST_ERROR = 5;
    static final int MSG_STOP_REFRESH = 6;
    static final int MSG_STOP_LOAD_MORE = 7;

    /**
     * Bound to the main looper, so worker tasks can post view updates through it.
     */
    Handler handler = new FragmentHandler(this, Looper.getMainLooper());

    /**
     * 下拉刷新和加载更多组件
     */
    PtrLayout ptrLayout;

    /**
     * 空页面
     */
    private XwEmptyLayout emptyLayout;

    /**
     * 适配器类型
     */
    private ADPT adapter;

    /**
     * dialog提醒
     */
    private YmmProgressDialog progressDialog;

    /** 延迟刷新 **/
    private Runnable refreshDelayTask = new DelayedRefreshTask(this);

    /**
     * 线程池,用于请求后台数据
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * One shared instance, submitted again on every refresh.
     */
    private Runnable refreshTask = new RefreshTask(this);

    /**
     * 加载更多请求线程
     */
    Runnable loadMoreTask = new LoadMoreTask(this);

    /**
     * Cleared by disableLoadMore, set by setLoadMoreEnabled. FragmentHandler re-enables
     * pull-to-load only while this is true.
     */
    boolean hasMore = true;

    /**
     * Set before the view exists (onPreCreateView); the list then refreshes by itself once its view
     * is created.
     */
    private boolean autoRefresh;

    /**
     * Read only at the end of onCreateView, so setting it after the view exists starts nothing.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * Whether further pages may be loaded.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        // Touches only the flag. The layout changes when the next result message reports more
        // pages, unlike disableLoadMore, which acts at once.
        hasMore = enabled;
    }

    public void setAutoLoadEnabled(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation, so ptrLayout and the adapter are still null here.
        onPreCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(AppResources.LayoutIds.fragment_ptrlist_page, container, false);

        ptrLayout = (PtrLayout) rootView.findViewById(AppResources.Ids.ptr_order);
        emptyLayout = (XwEmptyLayout) rootView.findViewById(AppResources.Ids.empty_order);
        initEmptyLayout(emptyLayout);
        ptrLayout.setPullRefreshEnable(true);
        // Pull-to-load starts off and is only turned on by a result message whose hasMore is
        // positive.
        ptrLayout.setPullLoadEnable(false);
        ptrLayout.setPtrListener(this);
        // Called once per view creation. getAdapter returns null before this.
        adapter = createAdapter();
        ptrLayout.setAdapter(adapter);

        // Views and the adapter are ready at this point, and this runs before any automatic
        // refresh starts.
        onViewCreated(rootView, inflater, container, savedInstanceState);
        if (autoRefresh) {
            autoRefresh();
        }

        return rootView;
    }

    protected void initEmptyLayout(XwEmptyLayout emptyLayout) {

    }

    public void onPreCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    public void onViewCreated(View rootView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    public XwEmptyLayout getEmptyLayout() {
        return emptyLayout;
    }

    public PtrLayout getPtrLayout() {
        return ptrLayout;
    }

    /**
     * Valid only after onCreateView, because ptrLayout is null before that.
     */
    public XListView getListView() {
        return ptrLayout.getXListView();
    }

    /**
     * 延迟刷新列表
     */
    public void scheduleRefresh() {
        scheduleRefreshDelayed(0);
    }

    public void scheduleRefreshDelayed(int millis) {
        if (ptrLayout == null || !isFragmentActive()) {
            return;
        }
        // Even with a delay of 0, the spinner turns on on a later pass of the view's message loop,
        // not inside this call.
        ptrLayout.postDelayed(refreshDelayTask, millis);
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        if (ptrLayout == null || !isFragmentActive()) {
            return;
        }
        // Guarded like the other UI calls, because FragmentHandler and callers may reach here
        // before the view exists.
        ptrLayout.stopRefresh();
    }

    public void stopLoadMore() {
        if (ptrLayout == null || !isFragmentActive()) {
            return;
        }
        ptrLayout.stopLoadMore();
    }

    public void autoRefresh() {
        // Shows the spinner, then submits the request without waiting for the spinner to appear.
        scheduleRefresh();
        onRefresh(ptrLayout);
    }

    /**
     * 子类可以去重写
     */
    public void onRequestStart() {

    }

    /**
     * 显示空页面
     */
    public void showEmptyView() {
        // Hands the empty layout to the list as its empty view. This needs the view to exist.
        ptrLayout.setEmptyView(emptyLayout);
    }

    /**
     * 子类重载,请求数据后的回调
     */
    public void onDataLoading() {

    }

    public void onReload() {
        autoRefresh();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(View v) {
        // The executor has core size 0, at most one thread and an unbounded queue. Tasks therefore
        // run one at a time in order, and a refresh queued behind a load-more waits for it.
        executor.execute(refreshTask);
    }

    public void triggerRefresh() {
        // Unlike autoRefresh, this starts the request without showing the spinner.
        onRefresh(ptrLayout);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(View v) {
        executor.execute(loadMoreTask);
    }

    public ADPT getAdapter() {
        return adapter;
    }

    @Nullable
    protected D getFirstItem() {
        // Returns null for a missing or empty adapter, which requestData may treat as a first-page
        // request.
        return (getAdapter() != null && getAdapter().getCount() > 0) ? getAdapter().getData().get(0) : null;
    }

    @Nullable
    protected D getLastItem() {
        return (getAdapter() != null && getAdapter().getCount() > 0)
                ? getAdapter().getData().get(getAdapter().getCount() - 1) : null;
    }

    protected void disableLoadMore() {
        this.hasMore = false;
        // Clearing hasMore also stops later positive hasMore results from turning pull-to-load
        // back on.
        ptrLayout.setPullLoadEnable(false);
    }

    /**
     * 请求失败，显示错误信息
     */
    @MainThread
    protected void showError(final int loadMode, BaseResponse response) {
        // Used when the response is null or carries no error text.
        String msg = "数据获取失败，请稍后再试";
        if (response != null && !TextUtils.isEmpty(response.getErrorMsg())) {
            msg = response.getErrorMsg();
        }
        UiTools.showToast(getActivity(), msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued requests. A task already running still finishes, and its messages then meet
        // the handler's isFragmentActive check.
        executor.getQueue().clear();
    }

    public void showProgress(boolean cancelable) {
        // Created lazily and reused. Cancelability is applied again on every call.
        if (progressDialog == null) {
            progressDialog = new YmmProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setCancelable(cancelable);
        // Showing is skipped while the activity is missing or finishing, or the fragment is not
        // attached.
        if (isFragmentActive()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && isFragmentActive()) {
            progressDialog.dismiss();
        }
    }

    public boolean isFragmentActive() {
        // All four conditions must hold. Every UI entry point and FragmentHandler check this
        // first.
        return getActivity() != null && !getActivity().isFinishing() && isAdded() && !isDetached();
    }

    /**
     * 子类去加载数据，需要注意分页处理
     * firstItem 第一个数据项
     * lastItem 最后一个数据项
     */
    @WorkerThread
    protected abstract RES requestData(@ReqType int reqType, @Nullable D firstItem,
                                       @Nullable D lastItem);

    /**
     * Called once per onCreateView. The result is installed on ptrLayout.
     */
    protected abstract ADPT createAdapter();

    public interface LoadMode {
        /**
         * 刷新
         */
        int REFRESH = 1;

        /**
         * 加载更多
         */
        int LOAD_MORE = 2;
    }

    /**
     * Limits requestData's reqType to the two LoadMode values.
     */
    @IntDef({LoadMode.REFRESH, LoadMode.LOAD_MORE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReqType {
    }

    /**
     * A result counts as success only when getResult returns 1.
     */
    public static abstract class PageResult<D> extends BaseResponse {
        public abstract List<D> getItems();

        /**
         * 是否还有分页
         *
         * @return -1 不刷新是否分页状态 0 没有 1 有
         */
        public abstract int getHasMore();
    }
}
