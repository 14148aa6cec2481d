/*
 * Wraps a list child in a LinearLayout and adds a footer that drives paging; the list must be the
 * layout's first child. Once inflated, it attaches scroll listeners that set mIsEnd, installs a
 * default footer, and adds a touch listener that lets the user pull the footer taller. Depending
 * on LoadMode, a load starts when the list reaches its end, when the footer is tapped, or when it
 * is pulled far enough. Each of these calls tryToPerformLoadMore, which flags mIsLoading and calls
 * the LoadMoreHandlerListener. The caller then reports back through loadMoreFinish or
 * loadMoreError, which clear that flag; in touch mode they also animate the footer back down
 * through a scheduled executor posting to mHandler.
 */
package com.lorvonix.lib.ui.loadmore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.gridview.GridViewWithHeaderAndFooter;
import com.lorvonix.lib.ui.pulltorefresh.PullToRefreshDefaultFooter;
import com.lorvonix.lib.ui.recyclerview.EndlessRecyclerOnScrollListener;
import com.lorvonix.lib.ui.recyclerview.weight.XRecyclerView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {
    private static final String TAG = "LoadMoreContainerBase";

    /**
     * Halves finger travel before it is applied to the footer, so a 100px drag grows it by 50px.
     */
    private static final float PULL_FACTOR = 0.5F;
    /**
     * Paging state: mHasMore and mListEmpty come from loadMoreFinish, and mLoadError is set by
     * loadMoreError and cleared by loadMoreFinish. Together with mIsLoading they gate
     * tryToPerformLoadMore and onReachBottom.
     */
    private boolean mHasMore = false;
    private boolean mLoadError = false;
    private boolean mListEmpty = true;
    private boolean mShowLoadingForFirstPage = false;

    LoadMoreUIHandler mLoadMoreUIHandler;
    RecyclerView.OnScrollListener mRecyclerViewOnScrollListener;
    AbsListView.OnScrollListener mOnScrollListener;
    boolean mIsLoading;
    /**
     * True while the scroll listeners see the list at its end; the touch listener only begins
     * recording a pull while it is set.
     */
    boolean mIsEnd = false;
    View mFooterView;
    private View mAbsListView;
    /**
     * Raw Y where the current pull started, and whether a pull is being tracked. Tracking is
     * cleared on release, or when the finger moves back below the start point.
     */
    int startPullUpY;
    boolean isRecordPullUp;
    /**
     * Natural footer height measured in setFooterView; the pull threshold and the height while
     * loading both use it.
     */
    int footerHeight;
    LoadMode loadMode;
    /**
     * Resting footer height: 0 in touch mode, otherwise footerHeight. It is static, so every
     * instance in the process shares the value last written by any of them.
     */
    static int defaultHeight = 0;
    private LoadMoreHandlerListener mLoadMoreHandler;

    public LoadMoreContainerBase(Context context) {
        this(context, null);
    }

    /**
     * The loadMode attribute defaults to 1, which getLoadMode maps to LOAD_AUTO.
     */
    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ui_common_load_more);
        this.setLoadMode(LoadMode.getLoadMode(ta.getInt(R.styleable.ui_common_load_more_loadMode, 1)));
        ta.recycle();
    }

    protected void onFinishInflate() {
        // The list child must be found first, because setLoadMoreView only attaches a footer once
        // mAbsListView is set, and the touch listener is installed directly on that child.
        super.onFinishInflate();
        this.mAbsListView = this.retrieveAbsListView();
        this.init();
        this.useDefaultFooter();
        this.handleScrollEvent();
    }

    private void useDefaultFooter() {
        PullToRefreshDefaultFooter footerView = new PullToRefreshDefaultFooter(this.getContext());
        this.setFooterView(footerView);
    }

    /**
     * Measures the view with no constraints to get its natural height, recomputes the resting
     * height, then attaches the view. The view must implement LoadMoreUIHandler, because it is
     * cast to one to become the UI handler. A null view is ignored.
     */
    public void setFooterView(View view) {
        if (view != null) {
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            this.footerHeight = view.getMeasuredHeight();
            this.setFooterHeight();
            view.setVisibility(View.GONE);
            this.setLoadMoreView(view);
            this.setLoadMoreUIHandler((LoadMoreUIHandler) view);
        }
    }

    /**
     * getLoadMode returns null for unknown codes; here a null mode takes the non-touch branch, so
     * the footer rests at full height.
     */
    public void setLoadMode(LoadMode pLoadMode) {
        this.loadMode = pLoadMode;
        this.setFooterHeight();
    }

    // In touch mode the footer starts collapsed and is only revealed by pulling up
    private void setFooterHeight() {
        if (this.loadMode == LoadMode.LOAD_TOUCH) {
            defaultHeight = 0;
        } else {
            defaultHeight = this.footerHeight;
        }

    }

    private void handleScrollEvent() {
        // The listener returns false, so the list still receives every event and scrolls normally;
        // it only watches the gesture to resize the footer.
        this.mAbsListView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // ACTION_UP or ACTION_CANCEL ends the pull. The drag is halved: a
                    // 200px drag gives 100px, which starts a load only in touch mode and only if
                    // it reaches footerHeight. The footer then shrinks to footerHeight above the
                    // resting height when loading, otherwise to the resting height.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (LoadMoreContainerBase.this.isRecordPullUp) {
                            if (LoadMoreContainerBase.this.isRecordPullUp) {
                                Log.d(TAG, "isRecordPullUp=" + LoadMoreContainerBase.this.isRecordPullUp);
                                int tempY = (int) event.getY();
                                float moveY = (LoadMoreContainerBase.this.startPullUpY - tempY) * PULL_FACTOR;
                                int tempHeight = 0;
                                if (moveY >= LoadMoreContainerBase.this.footerHeight && LoadMoreContainerBase.this.loadMode == LoadMode.LOAD_TOUCH) {
                                    Log.d(TAG, "refresh ......,footerHeight=" + LoadMoreContainerBase.this.footerHeight + ",moveY=" + moveY);
                                    tempHeight = LoadMoreContainerBase.this.footerHeight;
                                    LoadMoreContainerBase.this.tryToPerformLoadMore();
                                }

                                LoadMoreContainerBase.this.onRefreshComplete(tempHeight);
                                // isRecordPullUp is true at this point, so this clears it and the
                                // next pull records a fresh start point.
                                LoadMoreContainerBase.this.setPullUpState(!LoadMoreContainerBase.this.isRecordPullUp);
                            }
                            break;
                        } else {
                            Log.d(TAG, "ACTION_UP it's not in pull down state or pull up state, break");
                            break;
                        }
                    // ACTION_MOVE: the first move after the end is reached records the start
                    // Y; later moves resize the footer.
                    case MotionEvent.ACTION_MOVE:
                        Log.d(TAG, "isRecordPullUp =" + LoadMoreContainerBase.this.isRecordPullUp + " mIsEnd = " + LoadMoreContainerBase.this.mIsEnd);
                        if (!LoadMoreContainerBase.this.isRecordPullUp && LoadMoreContainerBase.this.mIsEnd) {
                            Log.d(TAG, "lastItemIndex == getCount() set isRecordPullUp=true");
                            LoadMoreContainerBase.this.startPullUpY = (int) event.getY();
                            LoadMoreContainerBase.this.isRecordPullUp = true;
                        }

                        if (!LoadMoreContainerBase.this.isRecordPullUp) {
                            Log.d(TAG, "ACTION_MOVE it's not in pull down state or pull up state, break");
                            break;
                        }

                        if (LoadMoreContainerBase.this.isRecordPullUp) {
                            int tempY = (int) event.getY();
                            int moveY = LoadMoreContainerBase.this.startPullUpY - tempY;
                            // A finger below the start point ends tracking; a later move while at
                            // the end records a new start.
                            if (moveY < 0) {
                                LoadMoreContainerBase.this.setPullUpState(false);
                            } else {
                                // The UI handler is used here without a null check, so it must be
                                // set before any pull; setFooterView sets it from the footer.
                                LoadMoreContainerBase.this.mLoadMoreUIHandler.onPositionChange(moveY * PULL_FACTOR, LoadMoreContainerBase.this.footerHeight);
                                Log.d(TAG, "tempY=" + tempY);
                                Log.d(TAG, "startPullUpY=" + LoadMoreContainerBase.this.startPullUpY);
                                Log.d(TAG, "moveY=" + moveY);
                                // The base is the resting height while idle with more pages,
                                // otherwise the full footerHeight. With footerHeight 60 in touch
                                // mode and an 80px drag, idle gives 0 + 40 = 40 and loading gives
                                // 60 + 40 = 100.
                                LoadMoreContainerBase.this.applyFooterHeight(LoadMoreContainerBase.this.mFooterView, ((!LoadMoreContainerBase.this.mIsLoading && LoadMoreContainerBase.this.mHasMore ? LoadMoreContainerBase.defaultHeight : LoadMoreContainerBase.this.footerHeight) + (int) (moveY * PULL_FACTOR)));
                                LoadMoreContainerBase.this.mFooterView.invalidate();
                            }
                            break;
                        }
                    default:
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Used by the touch listener to stop tracking a pull; the start of tracking writes
     * isRecordPullUp directly.
     */
    synchronized final void setPullUpState(boolean pState) {
        this.isRecordPullUp = pState;
    }

    /**
     * Only a footer set before inflation finished is added here; the default footer is added later
     * by setLoadMoreView. ListView and GridView get an AbsListView scroll listener and a
     * RecyclerView gets an EndlessRecyclerOnScrollListener. Any other child gets neither, so no
     * scroll listener updates mIsEnd for it.
     */
    private void init() {
        if (this.mFooterView != null) {
            this.addFooterView(this.mFooterView);
        }

        if (!(this.mAbsListView instanceof ListView) && !(this.mAbsListView instanceof GridView)) {
            if (this.mAbsListView instanceof RecyclerView) {
                ((RecyclerView) this.mAbsListView).addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (LoadMoreContainerBase.this.mRecyclerViewOnScrollListener != null) {
                            LoadMoreContainerBase.this.mRecyclerViewOnScrollListener.onScrolled(recyclerView, dx, dy);
                        }

                        // Each scroll first clears mIsEnd; within this listener only
                        // onLoadNextPage sets it back to true.
                        LoadMoreContainerBase.this.mIsEnd = false;
                        super.onScrolled(recyclerView, dx, dy);
                    }

                    public void onScrollStateChanged(RecyclerView view, int scrollState) {
                        if (LoadMoreContainerBase.this.mRecyclerViewOnScrollListener != null) {
                            LoadMoreContainerBase.this.mRecyclerViewOnScrollListener.onScrollStateChanged(view, scrollState);
                        }

                        super.onScrollStateChanged(view, scrollState);
                    }

                    public void onLoadNextPage(View view) {
                        // Only auto mode loads here; other modes just mark the end so a touch pull
                        // can start.
                        LoadMoreContainerBase.this.mIsEnd = true;
                        if (LoadMoreContainerBase.this.loadMode == LoadMode.LOAD_AUTO) {
                            LoadMoreContainerBase.this.onReachBottom();
                        }

                    }
                });
            }
        } else {
            ((AbsListView) this.mAbsListView).setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (LoadMoreContainerBase.this.mOnScrollListener != null) {
                        LoadMoreContainerBase.this.mOnScrollListener.onScrollStateChanged(view, scrollState);
                    }

                    // 0 and 2 are AbsListView's idle and fling states, so an auto load fires when
                    // a scroll settles or flings at the end, not during a touch drag.
                    if ((scrollState == 0 || scrollState == 2) && LoadMoreContainerBase.this.mIsEnd && LoadMoreContainerBase.this.loadMode == LoadMode.LOAD_AUTO) {
                        LoadMoreContainerBase.this.onReachBottom();
                    }
                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (LoadMoreContainerBase.this.mOnScrollListener != null) {
                        LoadMoreContainerBase.this.mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }

                    // The end counts as reached when the visible window ends at most one item
                    // short of the total, e.g. first 10 + 9 visible = 19 >= 20 - 1.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                        LoadMoreContainerBase.this.mIsEnd = true;
                    } else {
                        LoadMoreContainerBase.this.mIsEnd = false;
                    }

                }
            });
        }
    }

    /**
     * At most one load runs at a time, because mIsLoading stays set until loadMoreFinish or
     * loadMoreError. mHasMore starts false, so nothing loads until loadMoreFinish reports more
     * pages, unless the list is empty and mShowLoadingForFirstPage is set. The UI switches to its
     * loading state before the listener is called.
     */
    final void tryToPerformLoadMore() {
        if (!this.mIsLoading) {
            if (this.mHasMore || this.mListEmpty && this.mShowLoadingForFirstPage) {
                this.mIsLoading = true;
                if (this.mLoadMoreUIHandler != null) {
                    this.mLoadMoreUIHandler.onLoading();
                }

                if (this.mLoadMoreHandler != null) {
                    this.mLoadMoreHandler.onLoadMore(this);
                }
            }
        }
    }

    /**
     * Does nothing after an error until loadMoreFinish clears mLoadError. Outside auto mode it
     * only asks the footer to show its waiting state, which needs a UI handler because it is not
     * null-checked.
     */
    final void onReachBottom() {
        if (!this.mLoadError) {
            if (this.loadMode == LoadMode.LOAD_AUTO) {
                this.tryToPerformLoadMore();
            } else if (this.mHasMore) {
                this.mLoadMoreUIHandler.onWaitToLoadMore();
            }
        }

    }

    /**
     * The listener is stored and called first by the internal scroll listener; it does not replace
     * that listener, so end detection keeps working.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener pOnScrollListener) {
        this.mOnScrollListener = pOnScrollListener;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener pOnScrollListener) {
        this.mRecyclerViewOnScrollListener = pOnScrollListener;
    }

    /**
     * Before the list child is known, the view is only remembered and init adds it later. After
     * that, a different previous footer is removed, the new one starts at the resting height, and
     * a tap on it tries a load in any mode.
     */
    public void setLoadMoreView(View pFooterView) {
        if (this.mAbsListView == null) {
            this.mFooterView = pFooterView;
        } else {
            if (this.mFooterView != null && this.mFooterView != pFooterView) {
                this.removeFooterView(this.mFooterView);
            }

            this.applyFooterHeight(pFooterView, defaultHeight);
            this.mFooterView = pFooterView;
            this.mFooterView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    LoadMoreContainerBase.this.tryToPerformLoadMore();
                }
            });
            this.addFooterView(pFooterView);
        }
    }

    // Applies the given height to the footer, creating layout params matching the list type if needed
    final void applyFooterHeight(View pFooterView, int height) {
        if (this.mAbsListView != null) {
            ViewGroup.LayoutParams params = pFooterView.getLayoutParams();
            // A child of none of these types gets plain ViewGroup params.
            if (params == null) {
                if (this.mAbsListView instanceof ListView) {
                    params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else if (this.mAbsListView instanceof GridViewWithHeaderAndFooter) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else if (this.mAbsListView instanceof XRecyclerView) {
                    params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                }
            } else {
                // Existing params keep their class and width; only the height changes.
                params.height = height;
            }

            pFooterView.setLayoutParams(params);
            pFooterView.invalidate();
        }

    }

    public void setLoadMoreUIHandler(LoadMoreUIHandler pLoadMoreUIHandler) {
        this.mLoadMoreUIHandler = pLoadMoreUIHandler;
    }

    public void setOnLoadMoreListener(LoadMoreHandlerListener pLoadMoreHandler) {
        this.mLoadMoreHandler = pLoadMoreHandler;
    }

    /**
     * Clears the error and loading flags so the next end-of-list event or tap can load again;
     * hasMore decides whether any further load fires.
     */
    public void loadMoreFinish(boolean pEmpty, boolean pHasMore) {
        this.mLoadError = false;
        this.mListEmpty = pEmpty;
        this.mIsLoading = false;
        this.mHasMore = pHasMore;
        if (this.mLoadMoreUIHandler != null) {
        }

        // In touch mode the footer, which a pull may have stretched, is animated back to the
        // resting height.
        if (this.loadMode == LoadMode.LOAD_TOUCH) {
            this.onRefreshComplete(0);
        }

    }

    /**
     * Sets mLoadError, which stops onReachBottom until the next loadMoreFinish. A footer tap or a
     * touch pull still reaches tryToPerformLoadMore, which does not check the flag, so either can
     * retry while mHasMore is set.
     */
    public void loadMoreError(int pErrorCode, String pErrorMessage) {
        this.mIsLoading = false;
        this.mLoadError = true;
        if (this.mLoadMoreUIHandler != null) {
        }

        if (this.loadMode == LoadMode.LOAD_TOUCH) {
            this.onRefreshComplete(0);
        }

    }

    /**
     * Message code for one shrink step posted to mHandler.
     */
    private static final int PULL_UP_BACK_ACTION = 2;
    ScheduledExecutorService schedulor;
    /**
     * Period in nanoseconds: 500000 ns is 0.5 ms between shrink steps.
     */
    private static final int PULL_BACK_TASK_PERIOD = 500000;
    private static final int PULL_BACK_REDUCE_STEP = 1;

    // Periodically posts messages that shrink the footer back down to the given height
    final void onRefreshComplete(final int tempHeight) {
        // Runs only when the footer is taller than tempHeight, and needs the footer's layout
        // params, which applyFooterHeight sets. Any earlier schedule is shut down so only one
        // animation posts steps. The new schedule sends a message every 0.5 ms with arg1 carrying
        // tempHeight, and the resizing happens on mHandler's thread rather than the executor's.
        if (this.mFooterView.getLayoutParams().height > tempHeight) {
            if (this.schedulor != null && !this.schedulor.isShutdown()) {
                this.schedulor.shutdown();
            }

            this.schedulor = Executors.newScheduledThreadPool(1);
            this.schedulor.scheduleAtFixedRate(new Runnable() {
                public void run() {
                    LoadMoreContainerBase.this.mHandler.obtainMessage(PULL_UP_BACK_ACTION, tempHeight, -1).sendToTarget();
                }
            }, 0L, PULL_BACK_TASK_PERIOD, TimeUnit.NANOSECONDS);
        }

    }

    @SuppressLint({"HandlerLeak"})
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PULL_UP_BACK_ACTION:
                    // Each step shrinks the footer by 1px toward defaultHeight + arg1 and clamps
                    // there; going from 60px to a target of 0 takes 60 steps. A footer already at
                    // or under the target is set to it at once, which can raise it.
                    int targetHeight = LoadMoreContainerBase.defaultHeight + msg.arg1;
                    ViewGroup.LayoutParams params = LoadMoreContainerBase.this.mFooterView.getLayoutParams();
                    params.height--;
                    if (params.height <= targetHeight) {
                        params.height = targetHeight;
                    }

                    System.out.println(params.height + "," + targetHeight);
                    LoadMoreContainerBase.this.mFooterView.setLayoutParams(params);
                    LoadMoreContainerBase.this.mFooterView.invalidate();
                    // Once the target is reached the executor is stopped; any messages already
                    // queued only re-clamp the height.
                    if (params.height <= targetHeight) {
                        LoadMoreContainerBase.this.schedulor.shutdownNow();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    private void addFooterView(View pFooterView) {
        if (this.mAbsListView != null) {
            // Only ListView, GridViewWithHeaderAndFooter and XRecyclerView take footers; for any
            // other child the footer is not attached.
            if (this.mAbsListView instanceof ListView) {
                ((ListView) this.mAbsListView).addFooterView(pFooterView);
            } else if (this.mAbsListView instanceof GridViewWithHeaderAndFooter) {
                ((GridViewWithHeaderAndFooter) this.mAbsListView).addFooterView(pFooterView);
            } else if (this.mAbsListView instanceof XRecyclerView) {
                ((XRecyclerView) this.mAbsListView).addFooterView(pFooterView);
            }
        }

    }

    private void removeFooterView(View pFooterView) {
        if (this.mAbsListView != null) {
            if (this.mAbsListView instanceof ListView) {
                ((ListView) this.mAbsListView).removeFooterView(pFooterView);
            } else if (this.mAbsListView instanceof GridViewWithHeaderAndFooter) {
                ((GridViewWithHeaderAndFooter) this.mAbsListView).removeFooterView(pFooterView);
            } else if (this.mAbsListView instanceof XRecyclerView) {
                ((XRecyclerView) this.mAbsListView).removeFooterView(pFooterView);
            }
        }

    }

    private View retrieveAbsListView() {
        // The list must be the first child of this layout.
        return this.getChildAt(0);
    }

    public enum LoadMode {
        LOAD_AUTO,
        LOAD_CLICK,
        LOAD_TOUCH;

        public static LoadMode getLoadMode(int pValue) {
            // Maps the XML loadMode codes 1, 2 and 3 to LOAD_AUTO, LOAD_CLICK and LOAD_TOUCH; any
            // other code gives null.
            return pValue == 1 ? LOAD_AUTO : (pValue == 2 ? LOAD_CLICK : (pValue == 3 ? LOAD_TOUCH : null));
        }
    }
}
