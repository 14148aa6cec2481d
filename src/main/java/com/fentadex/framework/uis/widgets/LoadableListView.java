/*
 * Extends ListView with a pull-down refresh header and a load-more footer, both inflated and
 * attached in initViews. onScroll records the first visible position, so onTouchEvent only starts
 * following a pull when the list is at the top. Half the vertical drag distance moves the header
 * through the reset, pull, release and refreshing states, and updateHeadView draws each state by
 * setting the header's top padding, arrow animation and texts. Lifting past the header height
 * calls the OnRefreshListener, and finishRefresh must be called afterwards to collapse the header.
 * With autoLoadMore on, dragging while the last row is fully shown posts a delayed load-more task,
 * at most once per item count.
 */
package com.fentadex.framework.uis.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import resources.AppResources;

import util.DateFormatUtil;

public class LoadableListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Header states: RELEASE means the drag is far enough that lifting will refresh, PULL means
     * dragged but not yet far enough, and RESET means collapsed.
     */
    private static final int HEAD_STATE_RELEASE = 0;
    private static final int HEAD_STATE_PULL = 1;
    private static final int HEAD_STATE_REFRESHING = 2;
    private static final int HEAD_STATE_RESET = 3;
    
    /**
     * Footer states taken by updateFootState; STATE_NO_DATA shows the no-data text with the
     * spinner hidden.
     */
    public static final int STATE_LOAD_MORE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_HIDDEN = 2;

    public static final int STATE_NO_DATA = 3;
    
    

    private static final int PRELOAD_OFFSET = 2;

    private LayoutInflater inflater;
    private View footView;
    private View headView;

    private TextView footText;

    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    private ImageView headArrow;
    private View headProgressBar;
    private TextView headTipsText;
    private TextView headLastUpdatedText;

    /**
     * Measured header height in pixels, taken once in initViews; a top padding of minus this value
     * hides the header.
     */
    private int headHeight;
    private int headState = HEAD_STATE_RESET;
    /**
     * Set when the drag crosses into RELEASE. In PULL, updateHeadView reads it to play the
     * flip-down animation once when the drag falls back below the threshold, then clears it.
     */
    private boolean releasedToRefresh;

    /** 触摸起始的纵坐标 **/
    private int startY;

    /**
     * True while a gesture that reached the top of the list is being followed; ACTION_UP clears
     * it, so the next gesture captures a fresh startY.
     */
    private boolean touchTracking;

    private Handler handler;

    /** 第一个可见的item的位置 **/
    private int firstVisibleItem;

    private View footProgressBar;
    private View footLoadMoreView;

    private OnRefreshListener refreshListener;

    private String lastUpdateTime;
    private boolean autoLoadMore = false;
    /**
     * Posted with a delay by onTouchEvent and removed before each post, so repeated moves leave
     * only one pending run.
     */
    private Runnable loadMoreTask = new LoadMoreTask(this);
    OnLoadMoreListener loadMoreListener;
    /**
     * Item count at the last automatic load-more trigger. A new trigger needs the total to exceed
     * it, and starting a refresh resets it to 0 so loading can fire again.
     */
    protected int lastLoadedCount;

    public LoadableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public LoadableListView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Runs from every constructor. The header must be measured before its height is used as a
     * negative padding.
     */
    private void initViews() {
        handler = new Handler();
        inflater = LayoutInflater.from(getContext());
        footView = inflater.inflate(AppResources.LayoutIds.layout_loadable_list_foot, null);
        footLoadMoreView = footView
                .findViewById(AppResources.IdRes.ll_foot_loadmore);
        footProgressBar = footView
                .findViewById(AppResources.IdRes.foot_progress_bar);
        footText = ((TextView) footView.findViewById(AppResources.IdRes.tv_text));

        footView.setOnClickListener(new FootClickListener(this));
        addFooterView(footView);

        headView = inflater.inflate(AppResources.LayoutIds.layout_loadable_list_head, null);
        headArrow = (ImageView) headView
                .findViewById(AppResources.IdRes.iv_head_arrow);
        headProgressBar = headView
                .findViewById(AppResources.IdRes.head_progressBar);
        headTipsText = (TextView) headView
                .findViewById(AppResources.IdRes.head_tipsTextView);
        headLastUpdatedText = (TextView) headView
                .findViewById(AppResources.IdRes.head_lastUpdatedTextView);

        // The header is not laid out yet, so it is measured by hand; with WRAP_CONTENT height the
        // spec is UNSPECIFIED and the view reports its natural height.
        measureView(headView);
        headHeight = headView.getMeasuredHeight();
        headView.getMeasuredWidth();

        // A top padding of -headHeight pushes the header's content above its own top edge, so it
        // stays out of sight until a pull reduces the offset.
        headView.setPadding(0, -1 * headHeight, 0, 0);
        headView.invalidate();
        addHeaderView(headView);
        setOnScrollListener(this);

        // The arrow rotates about its centre for 500 ms; fillAfter holds the end angle after the
        // animation stops, until another animation or clearAnimation.
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250 * 2);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250 * 2);
        flipDownAnimation.setFillAfter(true);
    }

    /**
     * 隐藏底部。
     */
    public void hideFooter() {
        footView.setVisibility(INVISIBLE);
    }

    /**
     * 滚动监听Listener回调 {@inheritDoc}
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Kept for onTouchEvent, which only starts pull tracking when this is 0, meaning the
        // header row is the first visible item.
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * 滚动监听Listener回调 {@inheritDoc}
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Returns false when no listener is set, so a caller can tell a delivered request from a
     * no-op.
     */
    protected boolean triggerLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
            return true;
        } else
            return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int y = 0;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A down event starts tracking only at the top of the list; otherwise tracking can
            // still begin in ACTION_MOVE once the list has scrolled to the top.
            if (this.firstVisibleItem == 0 && !touchTracking) {
                startY = (int) ev.getY();
                touchTracking = true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (autoLoadMore) {
                int count = this.getChildCount();
                int lastPosi = count;// 当前手机列表最后一项的位置
                // After header and footer views are added, getAdapter returns ListView's wrapping
                // adapter, so total counts them too, and so does the child count while they are
                // attached.
                int total = this.getAdapter().getCount() + 0;// 列表项总数
                View view = this.getChildAt(count - 1);
                if (view == null) {
                    break;
                }
                int b = view.getBottom();
                int h = this.getHeight() - this.getPaddingBottom();
                // Example: 20 items plus header and footer give a total of 22; first visible
                // position 12 with 10 children gives 22, which meets it. lastLoadedCount < total
                // blocks a second trigger until the count grows.
                if (lastPosi + this.getFirstVisiblePosition() >= total
                        && b <= h
                        && this.lastLoadedCount < total) {
                    updateFootState(LoadableListView.STATE_LOADING);
                    handler.removeCallbacks(loadMoreTask);
                    handler.postDelayed(loadMoreTask, 1000L);
                    lastLoadedCount = total;
                }
            }
            y = (int) ev.getY();
            // If tracking did not start on ACTION_DOWN because the list was not at the top then,
            // it starts at the first move seen at the top.
            if (!touchTracking && firstVisibleItem == 0) {
                touchTracking = true;
                startY = y;
            }

            // Moves leave the header alone while refreshing. The state checks below run in
            // sequence on the same event, so a state set by one block is handled by the next in
            // the same pass.
            if (headState != HEAD_STATE_REFRESHING && touchTracking) {

                if (headState == HEAD_STATE_RELEASE) {
                    // From RELEASE, dragging back under the threshold returns to PULL, and moving
                    // to or above the start point collapses to RESET.
                    if (((y - startY) / 2 < headHeight) && (y - startY) > 0) {
                        headState = HEAD_STATE_PULL;
                        updateHeadView();
                    } else if (y - startY <= 0) {
                        headState = HEAD_STATE_RESET;
                        updateHeadView();
                    }
                }
                if (headState == HEAD_STATE_PULL) {
                    // The drag is halved for resistance. With headHeight 100, a 150 px drag gives
                    // 75 and stays in PULL, while a 200 px drag gives 100 and moves to RELEASE.
                    if ((y - startY) / 2 >= headHeight) {
                        headState = HEAD_STATE_RELEASE;
                        releasedToRefresh = true;
                        updateHeadView();
                    } else if (y - startY <= 0) {
                        headState = HEAD_STATE_RESET;
                        updateHeadView();
                    }
                }
                if (headState == HEAD_STATE_RESET) {
                    // Any downward movement from the collapsed state starts a pull, and the PULL
                    // block below sets the padding on this same event.
                    if (y - startY > 0) {
                        headState = HEAD_STATE_PULL;
                        updateHeadView();
                    }
                }

                if (headState == HEAD_STATE_PULL) {
                    // Padding climbs from -headHeight toward 0 as the drag grows: headHeight 100
                    // and a 120 px drag give -100 + 60 = -40.
                    headView.setPadding(0, -1 * headHeight + (y - startY) / 2,
                            0, 0);
                    headView.invalidate();
                }

                if (headState == HEAD_STATE_RELEASE) {
                    // Past the threshold the padding turns positive and pushes the header further
                    // down: a 260 px drag with headHeight 100 gives 130 - 100 = 30.
                    headView.setPadding(0, (y - startY) / 2 - headHeight, 0, 0);
                    headView.invalidate();
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (headState != HEAD_STATE_REFRESHING) {
                if (headState == HEAD_STATE_RESET) {

                }
                // Lifting before the threshold cancels the pull and collapses the header.
                if (headState == HEAD_STATE_PULL) {
                    headState = HEAD_STATE_RESET;
                    updateHeadView();
                }
                // Lifting past the threshold takes the same steps as startRefresh: hide the
                // footer, reset the load-more count, show the header at full height, call the
                // listener.
                if (headState == HEAD_STATE_RELEASE) {
                    headState = HEAD_STATE_REFRESHING;
                    updateFootState(STATE_HIDDEN);
                    lastLoadedCount =
                            0;
                    updateHeadView();
                    notifyRefresh();
                }
            }
            // Cleared for every gesture end, so each gesture records its own startY.
            this.touchTracking = false;
            releasedToRefresh = false;
            break;
        }

        // The event is always passed on, so normal ListView scrolling continues alongside the
        // header drag.
        return super.onTouchEvent(ev);
    }

    public void setCanLoadMore(boolean canLoadmore) {
        if (canLoadmore)
            updateFootState(STATE_LOAD_MORE);
        else
            updateFootState(STATE_HIDDEN);
    }

    /**
     * Unknown values leave the footer unchanged. STATE_LOADING does not touch footLoadMoreView, so
     * that view keeps the visibility the previous state gave it.
     */
    public void updateFootState(int type) {
        switch (type) {
        case STATE_NO_DATA:
            footView.setVisibility(VISIBLE);
            footLoadMoreView.setVisibility(VISIBLE);
            footProgressBar.setVisibility(GONE);
            footText.setText(getContext().getString(
                    AppResources.StringRes.no_data));
            break;
        case STATE_LOAD_MORE:
            footView.setVisibility(VISIBLE);
            footLoadMoreView.setVisibility(VISIBLE);
            footProgressBar.setVisibility(GONE);
            footText.setText(getContext().getString(
                    AppResources.StringRes.load_more));
            break;
        case STATE_LOADING:
            footView.setVisibility(VISIBLE);
            footProgressBar.setVisibility(VISIBLE);
            footText.setText(getContext().getString(AppResources.StringRes.loading));
            break;
        case STATE_HIDDEN:
            footView.setVisibility(GONE);
            footLoadMoreView.setVisibility(GONE);
            break;
        default:
            break;
        }
    }

    /**
     * Draws the current headState, so callers set headState first. RESET and REFRESHING also set
     * the padding, while PULL and RELEASE leave the padding to onTouchEvent, which derives it from
     * the drag.
     */
    private void updateHeadView() {
        switch (headState) {
        case HEAD_STATE_RELEASE:
            headArrow.setVisibility(View.VISIBLE);
            headProgressBar.setVisibility(View.GONE);
            headTipsText.setVisibility(View.VISIBLE);
            headLastUpdatedText.setVisibility(View.VISIBLE);

            headArrow.clearAnimation();
            headArrow.startAnimation(flipUpAnimation);

            headTipsText
                    .setText(AppResources.StringRes.custom_release_to_refresh);
            break;

        case HEAD_STATE_REFRESHING:
            headView.setPadding(0, 0, 0, 0);
            headView.invalidate();

            headProgressBar.setVisibility(View.VISIBLE);
            headArrow.clearAnimation();
            headArrow.setVisibility(View.GONE);
            headTipsText
                    .setText(AppResources.StringRes.refreshing_and_waiting);
            headLastUpdatedText.setVisibility(View.GONE);
            break;
        case HEAD_STATE_PULL:
            headProgressBar.setVisibility(View.GONE);
            headTipsText.setVisibility(View.VISIBLE);
            headLastUpdatedText.setVisibility(View.VISIBLE);
            headArrow.clearAnimation();
            headArrow.setVisibility(View.VISIBLE);
            // releasedToRefresh true means this PULL came from RELEASE, so the arrow flips back
            // down; a fresh pull from RESET hides the arrow instead.
            if (releasedToRefresh) {
                releasedToRefresh = false;
                headArrow.clearAnimation();
                headArrow.startAnimation(flipDownAnimation);
                headTipsText
                        .setText(AppResources.StringRes.custom_pull_refresh);
            } else {
                headArrow.setVisibility(View.GONE);
                headTipsText
                        .setText(AppResources.StringRes.custom_pull_refresh);
            }
            break;
        case HEAD_STATE_RESET:
            headView.setPadding(0, -1 * headHeight, 0, 0);
            headView.invalidate();

            headArrow.setVisibility(View.GONE);
            headProgressBar.setVisibility(View.GONE);
            headArrow.clearAnimation();
            headArrow.setImageResource(AppResources.DrawableIds.list_more_arrow_down);
            headTipsText.setText(AppResources.StringRes.custom_pull_refresh);
            headLastUpdatedText.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * Collapses the header and writes the current time, in the given date pattern, into the
     * last-updated text.
     */
    public void finishRefresh() {
        headState = HEAD_STATE_RESET;
        lastUpdateTime = DateFormatUtil.format(System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm:ss");
        headLastUpdatedText.setText(getContext().getString(
                AppResources.StringRes.custom_recently, lastUpdateTime));
        updateHeadView();
    }

    /**
     * Starts a refresh without a gesture: the header shows at full height and the listener is
     * called.
     */
    public void startRefresh() {
        headState = HEAD_STATE_REFRESHING;
        updateFootState(STATE_HIDDEN);
        lastLoadedCount =
                0;
        updateHeadView();
        notifyRefresh();
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Measures a view before layout. A positive layout height is measured exactly; otherwise the
     * height is unconstrained, so the view reports its natural height. The width spec is derived
     * from a parent spec of 0.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Turns on the load-more trigger in ACTION_MOVE; it is off by default.
     */
    public void setIsAutoLoaMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
