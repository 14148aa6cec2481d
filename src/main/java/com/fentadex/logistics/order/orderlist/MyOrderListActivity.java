/*
 * Shows orders in three tabbed list fragments and keeps their counts current. The tab to open
 * arrives as an int extra set by the static intent helpers. Count reloads go through
 * loadOrderCounts, which enqueues one request with the shared count callback. That happens on each
 * OrderRefreshEvent posted while the activity is resumed, and on any RESULT_OK from a started
 * activity, which also refreshes every tab's fragment. The static receiptChanged flag is read and
 * written by PendingCmtFragment in this package.
 */
package com.fentadex.logistics.order.orderlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Keep;
import android.view.View;

import fragment.RefreshableFragment;
import pager.TabPage;
import app.logging.EventReporter;
import api.model.PlaceholderModel;
import com.fentadex.commonbusiness.order.OrderListBaseActivity;
import com.fentadex.commonbusiness.order.OrderNumResponse;
import com.fentadex.commonbusiness.order.OrderRefreshEvent;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.common.utils.event.EventSubscribe;
import com.fentadex.logistics.order.OrderUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

public class MyOrderListActivity extends OrderListBaseActivity {
    public static final String PAGE_NAME = "transport_order_list";
    public static final String EXTRA_TAB_INDEX = "tabIndex";
    public static final int TAB_ALL = 0;
    public static final int TAB_PENDING = 1;
    public static final int TAB_HISTORY = 2;
    public static final int REQUEST_ORDER_LIST = 0x42;
    public static final int REQUEST_EVALUATE = 0x44;
    /**
     * PendingCmtFragment sets this false before receipt photos are picked and true when uploaded
     * receipts are opened, and its onOperationSuccess refreshes only while it is false.
     */
    public static boolean receiptChanged = false;

    /**
     * Built once with this activity and reused for every count request.
     */
    private YMMCallBack<OrderNumResponse> orderCountCallback = new OrderSummaryCallback(this, this);

    public static Intent createIntent(Context context) {
        return new Intent(context, MyOrderListActivity.class);
    }

    /**
     * The annotation limits tabIndex to TAB_ALL..TAB_HISTORY (0..2), the values onCreate passes to
     * setCurrentPage.
     */
    public static Intent createIntentForTab(Context context, @IntRange(from = TAB_ALL, to = TAB_HISTORY) int tabIndex) {
        Intent intent = new Intent(context, MyOrderListActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
        return intent;
    }

    public static void startForTab(Activity activity, int tabIndex) {
        Intent intent = new Intent(activity, MyOrderListActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
        activity.startActivity(intent);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyOrderListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragments get status values 1 to 3, one higher than the TAB_ constants 0 to 2 that
        // setCurrentPage receives below.
        setTabPages(new TabPage(getStatusTitle(1), OrderListFragment.newInstance(1)),
                new TabPage(getStatusTitle(2), OrderListFragment.newInstance(2)),
                new TabPage(getStatusTitle(3), OrderListFragment.newInstance(3)));
        setCurrentPage(getIntent().getIntExtra(EXTRA_TAB_INDEX, TAB_ALL));
    }

    private void loadOrderCounts() {
        OrderUtils.getOrderApi().getOrderNum(new PlaceholderModel()).enqueue(orderCountCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so this subscriber is not registered for
        // events posted while another screen is in front.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @EventSubscribe(threadMode = "main")
    @Keep
    public void refreshOrderCounts(OrderRefreshEvent orderEvent) {
        loadOrderCounts();
    }

    /**
     * Only records the tap event and opens no screen itself.
     */
    final void openEvaluate() {
        EventReporter.createEventBuilder().page(PAGE_NAME).elementId("goto_evaluate").tap().track();
    }

    View.OnClickListener clickListener = new OpenPendingCmtListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked: every RESULT_OK reloads the counts and refreshes all
        // tabs.
        if (resultCode == RESULT_OK) {
            loadOrderCounts();

            if (getTabPages() != null) {
                for (TabPage page : getTabPages()) {
                    // Each tab fragment must be a RefreshableFragment, or this cast throws
                    // ClassCastException.
                    RefreshableFragment frag = (RefreshableFragment) page.getFragment();
                    LogUtil.i("OrderList", "refreshLines frag: " + frag.toString());
                    frag.refresh();
                }
            }
        }
    }
}
