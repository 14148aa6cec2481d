/*
 * Paged order list screen. loadData posts the state and page to the order query endpoint with an
 * OrderListCallback, and OrderAdapter draws rows from the shared orders list. The refresh,
 * row-click and per-row pay and cancel listeners all receive this screen or its adapter. Coming
 * back from any started screen resets to page 1 and reloads.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvimex.mobile.baseactivity.ParentActivity;

import java.util.ArrayList;
import java.util.List;

import app.etc.model.OrderItem;
import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;
import app.util.CommonUtils;
import res.AppResources;

/**
 * List of the user's top-up orders in one state (extra "state", e.g. "pending"), paged, with pull
 * to refresh. A row opens the order detail; a pending row can be paid or cancelled.
 */
public class MyListView extends ParentActivity {
    /**
     * Backing list for OrderAdapter; getCount and getView read it directly, so it should change
     * only on the UI thread and be followed by a data-set notification.
     */
    final List<OrderItem> orders = new ArrayList<OrderItem>();
    com.garvimex.mobile.widget.MyListView listView;
    View emptyView;
    LinearLayout loadingLayout;
    OrderAdapter adapter;
    int page = 1;
    int itemCount;
    boolean hasMore = true;
    boolean loadingMore;
    /**
     * Set while a query is being started; loadData returns at once while it is true, so a second
     * trigger does nothing.
     */
    boolean loadingFlag;
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(AppResources.LayoutIds.garvimex_order_list);
        super.onCreate(savedInstanceState);
        setTitleBar(true, false, true, "", AppResources.ColorIds.my_color_1, 0, 0, 1);
        state = getIntent().getStringExtra("state");
        listView = (com.garvimex.mobile.widget.MyListView) findViewById(AppResources.Ids.mylistview);
        emptyView = findViewById(AppResources.Ids.empty);
        // loadingView comes from ParentActivity and is handed to each reply handler as its loading
        // indicator.
        loadingLayout = loadingView;
        adapter = new OrderAdapter(this);
        listView.setAdapter(adapter);
        listView.setonRefreshListener(new PullRefreshListener(this));
        listView.setOnItemClickListener(new OrderItemClickListener(this));
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page = 1;
        loadData();
    }

    /** Loads page `page` of the orders. */
    final void loadData() {
        if (loadingFlag) return;
        loadingFlag = true;
        try {
            // For example, state "pending" and page 2 become a JSON object whose "state" and
            // "page" values are both strings; a missing state extra is sent as an empty string.
            HttpHelper.postJson(this, PayJsonBuilder.toJsonObject(new String[][] {
                    {"state", state == null ? "" : state}, {"page", String.valueOf(page)}}).toString(),
                    ServerUrls.baseUrl + "/app/order/query", new OrderListCallback(new OrderLoader(this), this, loadingLayout));
        } catch (Exception e) {
            // Any exception while building or sending the request is only logged, and the list
            // keeps its rows.
            CommonUtils.logInfo(e.toString());
        }
        // View.post queues the runnable on the UI thread, so it runs after loadData has returned.
        listView.post(new ResetLoadingFlagRunnable(this));
    }

    /** Hands the order list replies back to this screen. */
    static class OrderLoader {
        final MyListView view;

        OrderLoader(MyListView view) {
            this.view = view;
        }
    }

    static class OrderAdapter extends BaseAdapter {
        final MyListView view;

        OrderAdapter(MyListView view) {
            this.view = view;
        }

        @Override
        public int getCount() {
            return view.orders.size();
        }

        @Override
        public Object getItem(int position) {
            return view.orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is given; reused rows keep old values,
            // so every field below is set on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(view).inflate(AppResources.LayoutIds.garvimex_order_item, parent, false);
            }
            OrderItem order = view.orders.get(position);
            ((TextView) convertView.findViewById(AppResources.Ids.txtOrderDesc)).setText(order.getDescription());
            ((TextView) convertView.findViewById(AppResources.Ids.txtOrderAmount)).setText(view.formatAmount(order.getAmount()));
            ((TextView) convertView.findViewById(AppResources.Ids.txtOrderTime)).setText(order.getCreateTime());
            ((TextView) convertView.findViewById(AppResources.Ids.txtOrderState)).setText(CommonUtils.translateOrderStatus(order.getState()));
            Button pay = (Button) convertView.findViewById(AppResources.Ids.btnOrderPay);
            Button cancel = (Button) convertView.findViewById(AppResources.Ids.btnOrderCancel);
            // Pay and cancel are shown together, only for pending orders; their listeners are
            // bound to this row's order either way.
            int buttons = CommonUtils.isPending(order.getState()) ? View.VISIBLE : View.GONE;
            pay.setVisibility(buttons);
            cancel.setVisibility(buttons);
            pay.setOnClickListener(new PayClickListener(this, order));
            cancel.setOnClickListener(new CancelOrderClickListener(this, order));
            return convertView;
        }
    }
}
