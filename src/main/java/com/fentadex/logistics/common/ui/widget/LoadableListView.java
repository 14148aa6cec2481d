/*
 * A ListView with a pull-down header that triggers a refresh and a footer that shows load-more
 * states. onTouchEvent drives a header state machine in refreshState from half the vertical drag
 * distance. It moves the header's top padding from -headHeight, which is hidden, toward visible.
 * Releasing past the threshold notifies OnRefreshListener, and the caller ends the refresh with
 * finishRefresh. When auto load-more is on, a drag that reaches the end of the list schedules
 * loadMoreTask after one second. loadedCount makes sure each adapter size fires only once.
 * onScroll supplies firstVisibleItem, which gates whether a pull may begin.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.R;
import util.DateFormatter;

/**
 * 可加载更多和刷新数据的ListView
 *
 *
 */
public class LoadableListView extends ListView implements
        OnScrollListener {
    /**
     * 重新加载
     */
    public static final int STATE_LOAD_MORE = 0;
    /**
     * 隐藏底部视图
     */
    public static final int STATE_HIDDEN = 2;
    /**
     * 松开即可刷新
     */
    private static final int HEADER_STATE_PULL = 0;
    /**
     * 下拉中
     */
    private static final int HEADER_STATE_READY = 1;
    /**
     * 刷新中
     */
    private static final int HEADER_STATE_REFRESHING = 2;
    /**
     * 刷新结束
     */
    private static final int HEADER_STATE_DONE = 3;

    /**
     * 加载中
     */
    private static final int FOOTER_STATE_LOADING = 1;

    /**
     * Shows the footer with the no-data text. Nothing inside this class passes it; it is reached
     * only through setFooterState.
     */
    private static final int FOOTER_STATE_NO_DATA = 3;

    /**
     * Its value equals STATE_HIDDEN, so passing it to setFooterState runs the hiding case.
     */
    private static final int FOOTER_STATE_HIDDEN_ALT = 2;

    /**
     * The latest first visible position from onScroll. Position 0 is the header row, and a pull
     * may start only while it is first.
     */
    private int firstVisibleItem;

    /**
     * Starts in the finished state, matching the header that initViews hides with negative
     * padding.
     */
    private int refreshState = HEADER_STATE_DONE;

    /**
     * False by default, so move gestures do not schedule load-more until setIsAutoLoaMore(true) is
     * called.
     */
    private boolean autoLoadMore;

    /**
     * When false, onTouchEvent consumes every touch without passing it to ListView.
     */
    private boolean scrollable = true;

    private String lastUpdateTime;
    private OnRefreshListener refreshListener;
    OnLoadMoreListener loadMoreListener;

    private LayoutInflater inflater;

    private View headerView;

    private View footerView;

    /**
     * The adapter count at which auto load-more last fired. A refresh resets it to 0 so the next
     * time the bottom is reached it fires again.
     */
    private int loadedCount;

    private View footProgressBar;
    private View footLoadMore;
    private TextView footText;

    private TextView headTipsText;
    private TextView headLastUpdatedText;
    private ImageView headArrow;
    private View headProgressBar;
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;
    /**
     * True while a drag that began with the header row at the top is being tracked. It is reset on
     * every ACTION_UP.
     */
    private boolean pulling;
    /**
     * 顶部刷新的View高度
     */
    private int headHeight;
    /**
     * The Y position where the tracked drag began. All header offsets are measured from it.
     */
    private int startY;

    /**
     * Created on the thread that builds the view, so loadMoreTask runs on that thread's Looper.
     */
    private Handler handler = new Handler();
    /**
     * Set when the drag crosses the refresh threshold. The READY case of updateHeaderState
     * consumes it to animate the arrow back down when the drag falls below the threshold again.
     */
    private boolean readyToRefresh = false;

    private Runnable loadMoreTask = new LoadMoreTask(this);

    public LoadableListView(Context context) {
        super(context);
        initViews();
    }

    public LoadableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * 初始化ListView加载更多与下拉刷新视图
     */
    private void initViews() {
        inflater = LayoutInflater.from(getContext());

        // Inflated without a parent, so the view has no layout params until it is added as a
        // footer.
        footerView = inflater.inflate(R.layout.layout_loadable_list_foot, null);
        footLoadMore = footerView.findViewById(R.id.ll_foot_loadmore);
        footProgressBar = footerView.findViewById(R.id.foot_progress_bar);
        footText = (TextView) footerView.findViewById(R.id.tv_text);

        footerView.setOnClickListener(new FooterClickListener(this));
        addFooterView(footerView);

        headerView = inflater.inflate(R.layout.layout_loadable_list_head, null);
        headArrow = (ImageView) headerView.findViewById(R.id.iv_head_arrow);
        headProgressBar = headerView.findViewById(R.id.head_progressBar);
        headTipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        headLastUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
        // The header is measured by hand because it has not been laid out yet. Its height then
        // sets both the hidden offset and the drag threshold.
        measureView(headerView);
        headHeight = headerView.getMeasuredHeight();
        int widths = headerView.getMeasuredWidth();
        // Negative top padding equal to its own height pushes the header fully above the list's
        // top edge.
        headerView.setPadding(0, -1 * headHeight, 0, 0);
        headerView.invalidate();
        addHeaderView(headerView);

        // The list listens to itself to keep firstVisibleItem current. Setting another scroll
        // listener replaces this one and stops those updates.
        setOnScrollListener(this);

        // The up and down animations rotate the arrow half a turn around its center. fillAfter
        // keeps the arrow at its end angle after each animation finishes.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(500);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(500);
        rotateDownAnimation.setFillAfter(true);
    }

    /**
     * 隐藏底部View
     */
    public void hideFooter() {
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int first, int visibleCount,
                         int totalCount) {
        // Only the first position is kept; the counts are ignored.
        firstVisibleItem = first;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Notifies the load-more listener if one is set. Returns whether a listener was present.
     */
    final boolean triggerLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;

        if (scrollable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag is tracked only when it starts with the header row first and no drag
                    // is already being tracked.
                    if (firstVisibleItem == 0 && !pulling) {
                        startY = (int) event.getY();
                        pulling = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // While a refresh is running, release changes nothing in the header.
                    if (refreshState != HEADER_STATE_REFRESHING) {
                        if (refreshState == HEADER_STATE_DONE) {
                        }
                        // Released before the threshold: the header collapses back to hidden
                        // without refreshing.
                        if (refreshState == HEADER_STATE_READY) {
                            refreshState = HEADER_STATE_DONE;
                            updateHeaderState();
                        }
                        // Released past the threshold: this enters refreshing, hides the footer,
                        // resets loadedCount and notifies the listener, the same steps as
                        // startRefresh.
                        if (refreshState == HEADER_STATE_PULL) {
                            refreshState = HEADER_STATE_REFRESHING;
                            setFooterState(STATE_HIDDEN);
                            loadedCount = 0;
                            updateHeaderState();
                            notifyRefresh();
                        }
                    }
                    // Cleared on every release so the next gesture must qualify again at the top.
                    pulling = false;
                    readyToRefresh = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (autoLoadMore) {
                        if (refreshState != HEADER_STATE_REFRESHING) {
                            int lvDataState = 0;
                            int count = getChildCount();
                            // Once header and footer views are added, getAdapter returns
                            // ListView's wrapping adapter, so this count includes the header and
                            // footer rows.
                            int addedCount = getAdapter().getCount();
                            int totalItemCount = lvDataState + addedCount;

                            View last = getChildAt(count - 1);
                            // With no children there is nothing to measure. break leaves the
                            // switch, so the pull handling for this move is skipped, but
                            // super.onTouchEvent still runs.
                            if (null == last) {
                                break;
                            }

                            int end = last.getBottom();
                            int tt = getHeight() - getPaddingBottom();
                            // Fires when the children reach the last position, the last child's
                            // bottom is within the padded bottom edge, and this total has not
                            // fired yet. For example, with 10 children from position 12 of 22, 22
                            // ≥ 22, so it fires and loadedCount becomes 22.
                            if (count + getFirstVisiblePosition() >= totalItemCount && end <= tt && loadedCount < totalItemCount) {
                                setFooterState(FOOTER_STATE_LOADING);
                                // Removing first keeps at most one pending load-more task, and the
                                // one-second delay restarts on each qualifying move.
                                handler.removeCallbacks(loadMoreTask);
                                handler.postDelayed(loadMoreTask, 1000);
                                loadedCount = totalItemCount;
                            }
                        }
                    }
                    int currentY = (int) event.getY();

                    // A drag that began lower down starts tracking here as soon as the header row
                    // becomes first, using this move's Y as the origin.
                    if (!pulling) {
                        if (firstVisibleItem == 0) {
                            pulling = true;
                            startY = currentY;
                        }
                    }

                    // The ifs below are not else-if, so one move can pass through several states.
                    // For example, from finished, a downward move enters READY and gets its
                    // padding applied in the same event.
                    if (refreshState != HEADER_STATE_REFRESHING && pulling) {
                        if (refreshState == HEADER_STATE_PULL) {
                            // Half the drag distance is compared with headHeight. With headHeight
                            // 100, a drag of 150 gives 75, which falls back to READY; a drag of 0
                            // or upward collapses the header to finished.
                            if ((currentY - startY) / 2 < headHeight
                                    && (currentY - startY) > 0) {
                                refreshState = HEADER_STATE_READY;
                                updateHeaderState();
                            } else if (currentY - startY <= 0) {
                                refreshState = HEADER_STATE_DONE;
                                updateHeaderState();
                            }
                        }

                        if (refreshState == HEADER_STATE_READY) {
                            // With headHeight 100, a drag of 200 or more gives at least 100 and
                            // arms the refresh. That state is then shown with the
                            // release-to-refresh text.
                            if ((currentY - startY) / 2 >= headHeight) {
                                refreshState = HEADER_STATE_PULL;
                                readyToRefresh = true;
                                updateHeaderState();
                            } else if (currentY - startY <= 0) {
                                refreshState = HEADER_STATE_DONE;
                                updateHeaderState();
                            }
                        }

                        if (refreshState == HEADER_STATE_DONE) {
                            if (currentY - startY > 0) {
                                refreshState = HEADER_STATE_READY;
                                updateHeaderState();
                            }
                        }

                        if (refreshState == HEADER_STATE_READY) {
                            // The header follows half the drag. With headHeight 100 and a drag of
                            // 150, the padding is -100 + 75 = -25, so three quarters of the header
                            // is visible.
                            headerView.setPadding(0, -1 * headHeight + (currentY - startY) / 2, 0, 0);
                            headerView.invalidate();
                        }

                        if (refreshState == HEADER_STATE_PULL) {
                            // Past the threshold the padding turns positive. With a drag of 240,
                            // the padding is 120 - 100 = 20, pushing the header below the top
                            // edge.
                            headerView.setPadding(0, (currentY - startY) / 2 - headHeight, 0, 0);
                            headerView.invalidate();
                        }

                    }
                    break;
            }
            // ListView still gets every event, so scrolling and item clicks keep working alongside
            // the pull handling.
            ret = super.onTouchEvent(event);
        }

        return ret;
    }

    /**
     * 设置是否能加载更多
     *
     * @param canLoadMore 是否能加载更多
     */
    public void setCanLoadMore(boolean canLoadMore) {
        // True shows the footer added in initViews; false only hides it.
        if (canLoadMore) {
            setFooterState(STATE_LOAD_MORE);
        } else {
            setFooterState(FOOTER_STATE_HIDDEN_ALT);
        }
    }

    /**
     * 设置底部刷新状态
     *
     * @param state 刷新状态
     */
    public void setFooterState(int state) {
        // Values with no case are ignored. The loading case leaves footLoadMore's visibility
        // unchanged from the previous state.
        switch (state) {
            case STATE_HIDDEN:
                footerView.setVisibility(View.GONE);
                footLoadMore.setVisibility(View.GONE);
                break;
            case STATE_LOAD_MORE:
                footerView.setVisibility(View.VISIBLE);
                footLoadMore.setVisibility(View.VISIBLE);
                footProgressBar.setVisibility(View.GONE);
                footText.setText(getContext().getString(R.string.load_more));
                break;
            case FOOTER_STATE_LOADING:
                footerView.setVisibility(View.VISIBLE);
                footProgressBar.setVisibility(View.VISIBLE);
                footText.setText(getContext().getString(R.string.loading));
                break;
            case FOOTER_STATE_NO_DATA:
                footerView.setVisibility(View.VISIBLE);
                footLoadMore.setVisibility(View.VISIBLE);
                footProgressBar.setVisibility(View.GONE);
                footText.setText(getContext().getString(R.string.no_data));
                break;
            default:
                break;
        }
    }

    /**
     * 根据下拉刷新状态变化刷新头部
     */
    private void updateHeaderState() {
        switch (refreshState) {
            // Past the threshold the arrow turns upward and the text asks the user to release.
            case HEADER_STATE_PULL:
                headArrow.setVisibility(View.VISIBLE);
                headProgressBar.setVisibility(View.GONE);
                headTipsText.setVisibility(View.VISIBLE);
                headLastUpdatedText.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.startAnimation(rotateUpAnimation);
                headTipsText.setText(R.string.custom_release_to_refresh);
                break;
            case HEADER_STATE_READY:
                headProgressBar.setVisibility(View.GONE);
                headTipsText.setVisibility(View.VISIBLE);
                headLastUpdatedText.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.setVisibility(View.VISIBLE);

                // Only a drag that fell back from past the threshold animates the arrow back. A
                // fresh pull instead hides the arrow.
                if (readyToRefresh) {
                    readyToRefresh = false;
                    headArrow.clearAnimation();
                    headArrow.startAnimation(rotateDownAnimation);
                    headTipsText.setText(R.string.custom_pull_refresh);
                } else {
                    headArrow.setVisibility(View.GONE);
                    headTipsText.setText(R.string.custom_pull_refresh);
                }
                break;
            case HEADER_STATE_REFRESHING:
                // Zero padding shows the header at its full measured height while the refresh
                // runs.
                headerView.setPadding(0, 0, 0, 0);
                headerView.invalidate();
                headProgressBar.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.setVisibility(View.GONE);
                headTipsText.setText(R.string.refreshing_and_waiting);
                headLastUpdatedText.setVisibility(View.GONE);
                break;
            case HEADER_STATE_DONE:
                // Collapsing to -headHeight hides the header again, and the arrow image is reset
                // for the next pull.
                headerView.setPadding(0, -1 * headHeight, 0, 0);
                headerView.invalidate();
                headArrow.setVisibility(View.GONE);
                headProgressBar.setVisibility(View.GONE);
                headArrow.clearAnimation();
                headArrow.setImageResource(R.drawable.list_more_arrow_down);
                headTipsText.setText(R.string.custom_pull_refresh);
                headLastUpdatedText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新列表完成
     */
    public void finishRefresh() {
        // Called by the owner when its refresh completes. It stamps the last-updated text with the
        // current time, then collapses the header.
        refreshState = HEADER_STATE_DONE;
        lastUpdateTime = DateFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        headLastUpdatedText.setText(getContext().getString(R.string.custom_recently, lastUpdateTime));
        updateHeaderState();
    }

    public void startRefresh() {
        // Starts a refresh from code with the same steps as releasing past the threshold,
        // including notifying the listener.
        refreshState = HEADER_STATE_REFRESHING;
        setFooterState(STATE_HIDDEN);
        loadedCount = 0;
        updateHeaderState();
        notifyRefresh();
    }

    /**
     * 调用OnRefreshListener接口回调
     */
    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * 计算View尺寸
     *
     * @param view 需要计算尺寸的View
     */
    private void measureView(View view) {
        // The header is inflated without a parent, so it may have no params yet. It then defaults
        // to full width and wrap-content height.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so the width is not constrained by any
        // parent.
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height = p.height;
        int measuredHeight;
        // A positive fixed height is measured EXACTLY. Wrap or match heights are measured
        // UNSPECIFIED so the header reports its natural height.
        if (height > 0) {
            measuredHeight = MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY);
        } else {
            measuredHeight = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }

        view.measure(width, measuredHeight);
    }

    /**
     * 设置是否能够滚动
     */
    public void setScrollable(boolean scrollable) {
        // Passing false makes the list ignore touches entirely, including scrolling, clicks and
        // pull-to-refresh.
        this.scrollable = scrollable;
    }


    /**
     * 设置上拉加载更多监听器
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 设置下拉刷新监听器
     */
    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 设置是否自动加载更多
     */
    public void setIsAutoLoaMore(boolean isAutoLoadMore) {
        // Takes effect on the next move gesture, which is the only place this flag is read.
        this.autoLoadMore = isAutoLoadMore;
    }

    public static interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /**
     * 下拉刷新监听器
     *
     *
     */
    public interface OnRefreshListener {
        /**
         * 需要下拉刷新时回调
         */
        public void onRefresh();
    }
}
