/*
 * Connects the subscription UI to SubscribeRepository. Each request method wraps this presenter in
 * a data stream that the repository calls back, and those streams report results through the
 * package-visible view field. Count loads form a cycle with RefreshHandler: a completed count
 * request queues a delayed message, and handling that message starts the next count request.
 * setRefreshInterval sets that delay, which is 0 until it is called, and stopPendingRefresh ends
 * the cycle. activate and inactivate only pass the lifecycle on to the repository.
 */
package com.fentadex.logistics.subscriber;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorvonix.lib.commonbusiness.ymmbase.LifeCycle;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SimpleDataStream;
import com.lorvonix.lib.util.logger.LogUtils;

import app.logging.EventReporter;
import subscribe.RecommendData;
import subscribe.RecommendData.RecommendLine;
import subscribe.RecommendLineResponse.RecommendLineItem;
import subscribe.SubscribeRepository;

import java.lang.ref.WeakReference;

public class SubscribePresenter implements LifeCycle {

    RefreshHandler refreshHandler = new RefreshHandler(this);

    SubscribeListener view;

    private SubscribeRepository dataSource;

    public SubscribePresenter(SubscribeListener view) {
        this.view = view;
        this.dataSource = new SubscribeRepository();
    }

    public void fetchSubscribeList(Context context) {
        dataSource.loadSubscribeList(new PageViewDataStream(this, context));
    }

    /**
     * A cached recommendation skips the network, but it reaches the view only when context is an
     * Activity that isn't finishing; a null or non-Activity context drops it. Without a cache, the
     * result arrives through RecommendLinesDataStream, which also tracks each line.
     */
    public void loadRecommendOrFetch(Context context) {
        RecommendData recommendData = dataSource.getCachedRecommendLine();
        if (recommendData != null) {
            LogUtils.i("recommond====%s", "no use to fetch");
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                view.onRecommendLinesLoaded(recommendData);
            }
        } else {
            dataSource.loadRecommendLine(new RecommendLinesDataStream(this));
        }
    }

    public void updateQueryTime(Context context, long searchId) {
        dataSource.updateQueryTime(searchId, new SimpleDataStream(context));
    }


    public void fetchCounts(Context context) {
        dataSource.loadCargoCount(new LineCountDataStream(this, context));
    }


    void trackRecommendLine(RecommendLine line) {
        if (line != null) {
            EventReporter.createEventBuilder().page(SubscribeUI.PAGE_NAME).elementId("recommendation").view().param("start", line.getStart()).param("end", line.getEnd()).track();
        }
    }


    /**
     * The three write requests below each show the progress dialog before sending;
     * SubscribeRecLineDataStream, for one, dismisses it in onPostComplete.
     */
    public void setPushConfig(Context context, boolean newState) {
        view.showProgress();
        dataSource.setPushConfig(newState, new PushConfigDataStream(this, context));
    }

    public void cancelSubscribe(Context context, RecommendLineItem item) {
        view.showProgress();
        dataSource.cancelSubscribe(item.getSearchId(), new CancelLineDataStream(this, context, item));
    }

    public void addLine(Context context, RecommendLine lineItem) {
        view.showProgress();
        dataSource.subscribeLine(lineItem.getStart(), lineItem.getEnd(), new SubscribeRecLineDataStream(this, context, lineItem));
    }

    public void setRefreshInterval(long interval) {
        refreshHandler.setRefreshInterval(interval);
    }

    public void stopPendingRefresh() {
        refreshHandler.stopPendingRefresh();
    }


    @Override
    public void activate() {
        dataSource.activate();
    }

    @Override
    public void inactivate() {
        dataSource.inactivate();
    }

    /**
     * Bound to the looper of the thread that creates the presenter. It holds the presenter only
     * weakly, so a queued refresh does not keep it alive, and at most one refresh message is
     * queued at a time.
     */
    static class RefreshHandler extends Handler {
        private static final String TAG = "RefreshHandler";

        private static final int MSG_PENDING_REFRESH = 0x02;
        private WeakReference<SubscribePresenter> presenterRef;
        private long interval;


        public RefreshHandler(SubscribePresenter presenter) {
            super();
            this.presenterRef = new WeakReference<SubscribePresenter>(presenter);
        }

        public void startPendingRefresh() {
            if (hasMessages(MSG_PENDING_REFRESH)) {
                removeMessages(MSG_PENDING_REFRESH);
            }
            LogUtils.i("RefreshHandler====startPendingRefresh");
            // The earlier pending refresh is removed first, so repeated completions restart the
            // countdown instead of stacking messages. With the 120000 ms interval SubscribeUI
            // sets, the next count load starts two minutes after the last one completes.
            sendMessageDelayed(Message.obtain(this, MSG_PENDING_REFRESH), interval);
        }

        public void stopPendingRefresh() {
            if (hasMessages(MSG_PENDING_REFRESH)) {
                LogUtils.i("RefreshHandler====stopPendingRefresh");
                removeMessages(MSG_PENDING_REFRESH);
            }
        }

        public void setRefreshInterval(long interval) {
            this.interval = interval;
        }


        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PENDING_REFRESH && presenterRef.get() != null) {
                LogUtils.i("RefreshHandler====getCargoCount");
                // fetchCounts gets a null context here, so this LineCountDataStream is built
                // without one.
                presenterRef.get().fetchCounts(null);
            }
        }
    }
}
